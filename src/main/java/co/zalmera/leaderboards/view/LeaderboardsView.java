/*
 * Declares the operations a leaderboard screen exposes: orientation, loading and content
 * visibility, exit on error, listing all-time winners and moving to the contest screen, plus the
 * extra key for the game.
 */
package co.zalmera.leaderboards.view;

import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.annotation.StringRes;

import co.zalmera.contest.model.Winner;

import java.util.List;

public interface LeaderboardsView {

    /**
     * Prefixing with the canonical class name keeps extra keys unique, e.g. EXTRA_GAME becomes
     * "co.zalmera.leaderboards.view.LeaderboardsView_game".
     */
    String PREFIX = LeaderboardsView.class.getCanonicalName();
    String EXTRA_GAME = PREFIX + "_game";

    void setScreenOrientationLandscape(boolean isGameLandscape);

    void showLoading(boolean show);

    void exitOnError(@StringRes int messageRes);

    /**
     * Callers must pass at least one winner.
     */
    void showAllTimeWinners(@NonNull @Size(min = 1) List<Winner> winnerList);

    void showContent(boolean show);

    void navigateToContest();
}
