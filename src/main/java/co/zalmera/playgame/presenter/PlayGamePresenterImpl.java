/*
 * Drives the play-game screen. initialize builds the list of known games and picks the game to
 * play from the launch extras. start then sets the orientation, resets per-attempt state and
 * either opens a contest URL, runs the storage-permission flow or asks the SDK for a play URL. The
 * permission callbacks and retry call start again, so start must be repeatable. Flags set during a
 * run (game loaded, played online, played for a contest) decide how WebView errors are handled and
 * whether the game is downloaded for offline use once the page reports it loaded.
 */
package co.zalmera.playgame.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebViewClient;

import co.zalmera.ZalmeraApplication;
import co.zalmera.R;
import co.zalmera.playgame.view.PlayGameView;
import co.zalmera.provider.database.greendao.ServerGame;
import co.zalmera.provider.database.greendao.ServerGamesProvider;
import co.zalmera.sdk.main.Zalmera;
import co.zalmera.sdk.main.ZalmeraDownloadGameCallback;
import co.zalmera.sdk.main.ZalmeraException;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.sdk.main.ZalmeraGetGameCallback;
import co.zalmera.sdk.main.ZalmeraPlayGameCallback;
import co.zalmera.sdk.main.ZalmeraProvider;
import co.zalmera.util.CollectionUtils;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.ZalmeraLog;
import co.zalmera.util.ZalmeraSdkUtils;
import co.zalmera.util.PermissionUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.analytics.FirebaseAnalyticsConstants;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for PlayGameView
 */
public class PlayGamePresenterImpl implements PlayGamePresenter {

    private PlayGameView playGameView;
    private String contestId;
    private ZalmeraGame currentGame;
    /**
     * Lets the rationale be shown once before a further denial stops the asking; start and
     * onStoragePermissionRequestDenied both set it.
     */
    private boolean isStoragePermissionRationaleShownOnce = false;
    /**
     * False from each start until the page reports the game loaded; once it is true, WebView
     * errors no longer bring up the error dialog.
     */
    private boolean isGameLoaded = false;
    /**
     * Null until a play URL is known, then true or false. onWebViewReceivedError only acts when it
     * is exactly true, so errors that arrive while the SDK call is pending are logged but
     * otherwise ignored.
     */
    private Boolean isGamePlayedOnline = null;
    /**
     * Null before initialize, which sets it to false; while it is false, playGame appends the
     * first-game flag to the play URL.
     */
    private Boolean isFirstGamePlayed = null;
    private boolean isGamePlayedForContest = false;
    private ServerGamesProvider serverGamesProvider;
    private ZalmeraPreferences zalmeraPreferences;
    /**
     * Holds the stored games, or the offline games when there is no connection and more than one
     * is available; onJavascriptGameLoaded searches it by code to pick the game to download.
     */
    private List<ZalmeraGame> currentGameList;

    public PlayGamePresenterImpl(@NonNull final PlayGameView playGameView) {
        this.playGameView = playGameView;
    }

    @Override
    public void initialize(final Bundle extras) {

        isFirstGamePlayed = false;

        currentGameList = new ArrayList<>();
        // Each stored row holds a serialized game, which is rebuilt here from its bytes.
        for (ServerGame game : getServerGamesProvider().getAll()) {
            currentGameList.add(new ZalmeraGame(game.getGameBytes()));
        }

        if (!ConnectivityUtils.isOnline()) {
            final List<ZalmeraGame> offlineGames = new ZalmeraProvider().getOfflineGames();

            if (!CollectionUtils.isNullOrEmpty(offlineGames)) {
                // A single offline game leaves the stored list in place; with three offline games,
                // for example, the list is replaced by exactly those three.
                if(offlineGames.size() > 1) {
                    currentGameList = new ArrayList<>();
                    currentGameList.addAll(offlineGames);
                }
            }
        }

        if (extras != null) {
            final String source = extras.getString(PlayGameView.EXTRA_SOURCE);
            final String gameCode = extras.getString(PlayGameView.EXTRA_GAME_CODE);

            // A contest source selects the contest path in start, which skips the
            // storage-permission flow.
            isGamePlayedForContest = source.equalsIgnoreCase(PlayGameView.EXTRA_SOURCE_CONTEST);
            if (isGamePlayedForContest) {
                final ServerGame serverGame = getServerGamesProvider().get(gameCode);
                if (serverGame == null) {
                    // The game is fetched and stored asynchronously, but currentGame stays null,
                    // so the following start returns without playing; the stored copy is found
                    // only by a later initialize.
                    fetchAndStoreServerGame(gameCode);
                    return;
                }

                currentGame = new ZalmeraGame(serverGame.getGameBytes());
                contestId = extras.getString(PlayGameView.EXTRA_CONTEST_ID);

                logPlayGameFirebaseEvent(FirebaseAnalyticsConstants.VALUE_CONTEST, currentGame.getCode());
            } else if (gameCode != null) {
                final ServerGame serverGame = getServerGamesProvider().get(gameCode);
                if (serverGame == null) {
                    // An unknown code leaves currentGame null, which turns start into a no-op.
                    return;
                }

                currentGame = new ZalmeraGame(serverGame.getGameBytes());
            }
        }
    }

    private void fetchAndStoreServerGame(@NonNull final String gameCode) {
        // With no connection nothing is fetched and nothing is reported.
        if (!ConnectivityUtils.isOnline()) {
            return;
        }

        // Fetch game details for the given game code from the server
        FirebaseAnalyticsHelper.logEvent("fetch_contest_game");
                new ZalmeraProvider().getGame(gameCode, getZalmeraPreferences().getZalmeraSdkAccessToken(), new ZalmeraGetGameCallback() {
            @Override
            public void onSuccess(@NonNull final ZalmeraGame game) {
                FirebaseAnalyticsHelper.logEvent("fetch_contest_game_success");

                // Store the fetched game details
                final ServerGame newGame = new ServerGame(game.getCode(), game.toByteArray());
                // The game is only stored: currentGame is not set and start is not called.
                getServerGamesProvider().insertOrUpdate(newGame);
            }

            @Override
            public void onError(@NonNull final ZalmeraException e) {
                FirebaseAnalyticsHelper.logEvent("fetch_contest_game_failure");
                CrashlyticsHelper.logException(e, true);
            }
        });
    }

    @Override
    public void start() {
        if (currentGame == null) {
            return;
        }

        // Set Screen Orientation (1: portrait, 2: landscape)
        switch (currentGame.getOrientation()) {
            case 2:
                playGameView.setScreenOrientationLandscape(true);
                break;
            case 1:
                playGameView.setScreenOrientationLandscape(false);
                break;
            default:
                throw new RuntimeException("Invalid ZalmeraScreenOrientation: " +
                        currentGame.getOrientation());
        }

        playGameView.hideGameView();

        playGameView.hideDropDownBanner();

        // Both flags are reset on every attempt, so a retry or a permission callback starts from
        // the same state as the first run.
        isGameLoaded = false;

        isGamePlayedOnline = null;
        if (isGamePlayedForContest) {
            playGameForContest(currentGame.getCode());
            return;
        }

        // Permission is asked only while the stored preference allows it and it is not yet
        // granted. After showing the rationale or the request, start returns, and the permission
        // callbacks call it again.
        if (getZalmeraPreferences().getIsStoragePermissionToBeRequestedFromUser()
                && !isStoragePermissionGranted()) {
            if (shouldStoragePermissionRationaleBeShown()) {
                playGameView.showStoragePermissionRationale();
                isStoragePermissionRationaleShownOnce = true;
            } else {
                playGameView.requestStoragePermission();
            }
            return;
        }

        playGame(currentGame);
    }

    @Override
    public void stop() {
        // Tears down the web view, then tells the SDK that play has ended; release is a separate
        // step and does nothing here.
        playGameView.destroyGameView();

        Zalmera.onPlayGameEnd();
    }

    @Override
    public void onStoragePermissionRationaleAcceptedByUser() {
        ZalmeraLog.d("onStoragePermissionRationaleAcceptedByUser");

        playGameView.requestStoragePermission();
    }

    @Override
    public void onStoragePermissionRationaleRejectedByUser() {
        ZalmeraLog.d("onStoragePermissionRationaleRejectedByUser");

        // The cleared preference is stored, so this start and every later one skips the permission
        // step and plays the game.
        getZalmeraPreferences().setIsStoragePermissionToBeRequestedFromUser(false);
        start();
    }

    @Override
    public void onStoragePermissionRequestGranted() {
        ZalmeraLog.d("onStoragePermissionRequestGranted");

        start();
    }

    @Override
    public void onStoragePermissionRequestDenied() {
        ZalmeraLog.d("onStoragePermissionRequestDenied");

        // If developer disabled checking for Storage permission rationale or user chose Do not ask again flow when denying the permission
        if (!shouldStoragePermissionRationaleBeShown()) {
            getZalmeraPreferences().setIsStoragePermissionToBeRequestedFromUser(false);
            start();
            return;
        }

        // User rejected permission request for the first time
        if (!isStoragePermissionRationaleShownOnce) {
            playGameView.showStoragePermissionRationale();
            isStoragePermissionRationaleShownOnce = true;
            return;
        }

        // A second denial after the rationale was shown: stop asking and play without the
        // permission.
        getZalmeraPreferences().setIsStoragePermissionToBeRequestedFromUser(false);
        start();
    }

    @Override
    public void onWebViewReceivedError(final int errorCode, final String description, final String failingUrl) {
        // Failures for this one fixed URL are dropped before any logging.
        final String WEB_CLIENT_NO_OP_URL = "https://games.playsite.example/favicon.ico";
        if (failingUrl != null && failingUrl.equals(WEB_CLIENT_NO_OP_URL)) {
            return;
        }

        final String errorMessage = "errorCode: " + errorCode + ", description: " + description +
                ", url:  " + failingUrl + ", gameCode: " + currentGame.getCode() + ", gameName: " + currentGame.getName() +
                ", isGameLoaded: " + isGameLoaded + ", isGamePlayedOnline: " + isGamePlayedOnline +
                ", isGamePlayedForContest: " + isGamePlayedForContest;
        // Every other error is logged with the current game and flags, even when the checks below
        // then ignore it.
        logException(new Throwable(errorMessage));

        if (!Boolean.TRUE.equals(isGamePlayedOnline)) {
            return;
        }

        // Errors after the game has loaded are ignored
        if (isGameLoaded) {
            return;
        }

        // Without a URL the host cannot be checked, so the error is ignored.
        if (failingUrl == null) {
            return;
        }

        // Ignore exceptions for errors when fetching resources Js scripts and images that are not related to failing game load state
        try {
            final URL url = new URL(failingUrl);
            final String host = url.getHost();
            // The patterns need at least one character before either domain, so a bare domain does
            // not match and its errors are ignored.
            if (!host.matches(".+\\.playsite\\.example") &&
                    !host.matches(".+\\.playsite-api\\.example")) {
                return;
            }

            // Ignore errors from state and session requests
            if (host.equals("wario.playsite-api.example") &&
                    (failingUrl.endsWith("state") || failingUrl.endsWith("session"))) {
                return;
            }
        } catch (final MalformedURLException e) {
            logException(e);
            return;
        }

        // Only timeouts, failed host lookups and failed connections show the error dialog; every
        // other code falls through with nothing done.
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_CONNECT:
                playGameView.showErrorDialog(R.string.error_failed_loading_game, true);
                // Don't cause UI to wait for server response
                playGameView.loadGameViewWithBlankPage();
                break;
            default:
                // Do nothing
        }
    }

    @Override
    public void onWebViewReceivedHttpError(final int statusCode, final String reasonPhrase, final String url) {
        final String WEB_CLIENT_NO_OP_URL = "https://games.playsite.example/favicon.ico";
        if (url != null && url.equals(WEB_CLIENT_NO_OP_URL)) {
            return;
        }

        final String errorMessage = "statusCode: " + statusCode + ", reasonPhrase: " + reasonPhrase +
                ", url:  " + url + ", isGameLoaded: " + isGameLoaded + ", isGamePlayedOnline: "
                + isGamePlayedOnline + ", isGamePlayedForContest: " + isGamePlayedForContest;
        // HTTP errors are only logged and never change what is shown.
        logException(new Throwable(errorMessage));
    }

    @Override
    public void onTryAgainRequested() {
        // Reruns the whole of start, including the orientation, the permission checks and the
        // token check.
        start();
    }

    @Override
    public void onBackPressedByUser() {
        playGameView.exit();
    }

    @Override
    public void onJavascriptIntroLoaded() {

    }

    @Override
    public void onJavascriptGameLoaded(@NonNull final String requestedGameCode) {

        // From here on, onWebViewReceivedError ignores errors for this load, contests included.
        isGameLoaded = true;

        // Contest games are not cached
        if (isGamePlayedForContest) {
            return;
        }

        // Skip games that are already available offline
        boolean isCurrentGameAvailableOffline = false;
        // Asks the SDK for its offline games again rather than using currentGameList.
        for (final ZalmeraGame offlineGame : new ZalmeraProvider().getOfflineGames()) {
            if (offlineGame.getCode().equals(requestedGameCode)) {
                isCurrentGameAvailableOffline = true;
                break;
            }
        }
        if (isCurrentGameAvailableOffline) {
            return;
        }

        if (!ConnectivityUtils.isOnline()) {
            return;
        }

        // The loop variable shadows the currentGame field, so the field is left unchanged. Only
        // the first game whose code matches is downloaded, and a code missing from the list
        // downloads nothing.
        for (final ZalmeraGame currentGame : currentGameList) {
            if (currentGame.getCode().equals(requestedGameCode)) {
                // Success, already-downloaded and progress callbacks are ignored; only errors are
                // logged.
                Zalmera.downloadGame(currentGame, new ZalmeraDownloadGameCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onAlreadyDownloaded() {
                    }

                    @Override
                    public void onError(@NonNull final ZalmeraException e) {
                        logException(e);
                    }

                    @Override
                    public void onDownloadProgressUpdate(final int progress) {

                    }
                });
                break;
            }
        }
    }

    @Override
    public void onJavascriptPubRequest(@NonNull final String pubId, final int gameIndex) {
        FirebaseAnalyticsHelper.logPubRequestEvent(pubId, gameIndex);
    }

    @Override
    public void onJavascriptSaveSession(@NonNull final String sessionData, final int adsGameIndex) {
        // The session is stored under the access token from preferences and the index passed by
        // the page.
        Zalmera.storeJavascriptSession(getZalmeraPreferences().getZalmeraSdkAccessToken(), sessionData, adsGameIndex);
    }

    @Override
    @NonNull
    public String onJavascriptGetAccessToken() {
        return getZalmeraPreferences().getZalmeraSdkAccessToken();
    }

    @Override
    @NonNull
    public String onJavascriptGetUserDetails() {
        // subId always carries the user id, while gzpId and contestId are filled only for contest
        // games and are empty strings otherwise. If a put fails, the error is logged and the
        // object is returned with the fields added before it.
        final JSONObject availableUserDetails = new JSONObject();
        try {
            availableUserDetails.put("pubId", ZalmeraApplication.getInstance().getString(R.string.pub_id));
            availableUserDetails.put("subId", getZalmeraPreferences().getUserGzpId());
            availableUserDetails.put("gzpId", isGamePlayedForContest ? getZalmeraPreferences().getUserGzpId() : "");
            availableUserDetails.put("contestId", isGamePlayedForContest ? contestId : "");
            availableUserDetails.put("app_version", "3.2.21");
        } catch (JSONException e) {
            CrashlyticsHelper.logException(e, true);
        }

        return availableUserDetails.toString();
    }

    private void playGame(@NonNull final ZalmeraGame zalmeraGame) {
        // A missing or expired token is reissued, but this attempt is abandoned with a retry
        // dialog and a blank page; the game loads only on a later start.
        if (!ZalmeraSdkUtils.isAccessTokenIssued() || ZalmeraSdkUtils.isAccessTokenExpired()) {
            logException(new Exception("Reissuing Zalmera SDK access token."));
            ZalmeraSdkUtils.reissueZalmeraSdkAccessToken();

            playGameView.showErrorDialog(R.string.error_failed_loading_game_retry, false);
            playGameView.loadGameViewWithBlankPage();

            return;
        }

        playGameView.showNowPlayingDropDownBanner(zalmeraGame);

        Zalmera.playGame(ZalmeraSdkUtils.getAccessToken(), zalmeraGame, new ZalmeraPlayGameCallback() {
            @Override
            public void onSuccess(@NonNull final String playGameLoadUrl) {
                // Any URL beginning with http, which also covers https, counts as online unless it
                // contains "localhost:", so a URL on a localhost port counts as offline and its
                // WebView errors are not acted on.
                isGamePlayedOnline = (playGameLoadUrl.startsWith("http") || playGameLoadUrl.startsWith("https"))
                    && !playGameLoadUrl.contains("localhost:");

                final String url;
                // Only initialize sets this flag, and only to false, so every successful play
                // after initialize gets the first-game parameter.
                if (isFirstGamePlayed != null && !isFirstGamePlayed) {
                    url = playGameLoadUrl + "&isFirstGame=true";
                } else {
                    url = playGameLoadUrl;
                }
                playGameView.showGameView(url);
            }

            @Override
            public void onError(@NonNull final ZalmeraException e) {
                ZalmeraLog.w(e);
                CrashlyticsHelper.logException(e);

                // The web view is cleared for every error before the code-specific dialog is
                // chosen.
                playGameView.loadGameViewWithBlankPage();

                // 401 and 403 reissue the token and ask for a retry. 701, 702 and 708 show the
                // no-network message, and 709 shows the intro failure, both with the second
                // argument true. Any other code gets the retry dialog.
                switch (e.getErrorCode()) {
                    case 401:
                    case 403:
                        ZalmeraSdkUtils.reissueZalmeraSdkAccessToken();
                        playGameView.showErrorDialog(R.string.error_failed_loading_game_retry, false);
                        break;
                    case 701:
                    case 702:
                    case 708:
                        playGameView.showErrorDialog(R.string.error_failed_no_network_available, true);
                        break;
                    case 709:
                        playGameView.showErrorDialog(R.string.error_failed_loading_intro, true);
                        break;
                    default:
                        playGameView.showErrorDialog(R.string.error_failed_loading_game_retry, false);
                }
            }
        });
    }

    private void playGameForContest(@NonNull final String gameCode) {
        // Verify that internet connection is available when playing a contest
        if (!ConnectivityUtils.isOnline()) {
            playGameView.showToast(R.string.error_failed_no_network_available);
            playGameView.exit();
            return;
        }

        // Same token check as playGame, but it shows a contest-specific message.
        if (!ZalmeraSdkUtils.isAccessTokenIssued() || ZalmeraSdkUtils.isAccessTokenExpired()) {
            logException(new Exception("Reissuing Zalmera SDK access token."));
            ZalmeraSdkUtils.reissueZalmeraSdkAccessToken();

            playGameView.showErrorDialog(R.string.error_failed_zalmera_sdk_token_contest_issue, false);
            playGameView.loadGameViewWithBlankPage();

            return;
        }

        // Set directly, because the contest URL is built here on the remote game host rather than
        // returned by the SDK.
        isGamePlayedOnline = true;
        // The URL carries the access token from preferences and the pub_id string resource as
        // query parameters.
        final String url = "https://games.playsite.example/g/" + gameCode +
                "/index.html?src=sdk-app&lang=en" +
                "&accessToken=" + getZalmeraPreferences().getZalmeraSdkAccessToken() +
                "&id=" +
                ZalmeraApplication.getInstance().getString(R.string.pub_id);
        playGameView.showGameView(url);
    }

    @NonNull
    private ServerGamesProvider getServerGamesProvider() {
        // Created on first use and then reused for the presenter's lifetime.
        if (serverGamesProvider == null) {
            serverGamesProvider = new ServerGamesProvider();
        }

        return serverGamesProvider;
    }

    @NonNull
    private ZalmeraPreferences getZalmeraPreferences() {
        // Created on first use and then reused for the presenter's lifetime.
        if (zalmeraPreferences == null) {
            zalmeraPreferences = new ZalmeraPreferences();
        }

        return zalmeraPreferences;
    }

    private boolean isStoragePermissionGranted() {
        return PermissionUtils.hasWriteExternalStoragePermission();
    }

    private boolean shouldStoragePermissionRationaleBeShown() {
        return playGameView.shouldStoragePermissionRationaleBeShown();
    }

    private void logPlayGameFirebaseEvent(@NonNull final String source, @NonNull final String gameCode) {
        FirebaseAnalyticsHelper.logPlayGameEvent(source, gameCode);
    }

    /**
     * Writes the throwable both to the local log and to Crashlytics.
     */
    private void logException(final Throwable throwable) {
        ZalmeraLog.w(throwable);
        CrashlyticsHelper.logException(throwable);
    }

    @Override
    public void release() {

    }
}
