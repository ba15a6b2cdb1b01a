/*
 * Defines how the play-game presenter drives its screen, and the intent-extra keys used to start
 * that screen. Each key is this interface's canonical name plus a suffix, so EXTRA_SOURCE is
 * "co.zalmera.playgame.view.PlayGameView_source". EXTRA_SOURCE carries one of the EXTRA_SOURCE_*
 * values to say where play started.
 */
package co.zalmera.playgame.view;

import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.annotation.StringRes;

import co.zalmera.sdk.main.ZalmeraGame;

public interface PlayGameView {

    String PREFIX = PlayGameView.class.getCanonicalName();

    String EXTRA_SOURCE = PREFIX + "_source";

    String EXTRA_GAME = PREFIX + "_game";

    String EXTRA_GAME_NAME = PREFIX + "_name";

    String EXTRA_GAME_ORIENTATION = PREFIX + "_orientation";

    String EXTRA_GAME_THUMBNAIL = PREFIX + "_thumbnail";

    String EXTRA_GAME_CODE = PREFIX + "_game_code";

    String EXTRA_CONTEST_ID = PREFIX + "_contest_id";

    String EXTRA_OTHER_GAME_LIST = PREFIX + "_other_game_list";

    String EXTRA_SOURCE_HOME = PREFIX + "_source_home";

    String EXTRA_SOURCE_SPLASH = PREFIX + "_source_splash";

    String EXTRA_SOURCE_SEARCH_GAMES = PREFIX + "_source_search_games";

    String EXTRA_SOURCE_ONESIGNAL_PLAY_GAME_NOTIFICATION = PREFIX + "_source_onesignal_play_game_notification";

    String EXTRA_SOURCE_PLAY_GAME_REMINDER_NOTIFICATION = PREFIX + "_source_play_game_reminder_notification";

    String EXTRA_SOURCE_CONTEST = PREFIX + "_source_contest";

    String EXTRA_ERROR_MESSAGE = PREFIX + "_error_message";

    /**
     * True when the platform advises explaining the storage permission before asking for it again.
     */
    boolean shouldStoragePermissionRationaleBeShown();

    void showStoragePermissionRationale();

    void requestStoragePermission();

    /**
     * In PlayGameActivity, each call resets the WebView's history and cache before loading the
     * URI.
     */
    void showGameView(@NonNull @Size(min = 1) String uri);

    /**
     * In PlayGameActivity, this blanks the page and detaches the client, so the blank load raises
     * no errors or ad requests.
     */
    void hideGameView();

    void loadGameViewWithBlankPage();

    void destroyGameView();

    void setScreenOrientationLandscape(boolean toLandscape);

    void showNowPlayingDropDownBanner(@NonNull ZalmeraGame game);

    void hideDropDownBanner();

    void exit();

    void showErrorDialog(@StringRes int messageId, boolean showRetryOption);

    void showToast(@StringRes int messageId);
}
