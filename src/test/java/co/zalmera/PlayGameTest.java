/*
 * Plays games through the play screen once a splash start has stored the server's games and a
 * token. Before each test, a user id is stored, external storage is marked mounted, and the splash
 * runs until six server games are stored. Each test builds the play screen from extras made by
 * generateExtras or generateExtrasForContest, reads the URL handed to the WebView through its
 * shadow, calls the screen's bridge methods directly, and fetches URLs over HTTP to check what is
 * served. Work that finishes on other threads is awaited with LocalBackend.await.
 */
package co.zalmera;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import co.zalmera.playgame.view.PlayGameActivity;
import co.zalmera.provider.database.greendao.ServerGamesProvider;
import co.zalmera.sdk.main.LocalBackend;
import co.zalmera.sdk.main.Zalmera;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.sdk.main.ZalmeraProvider;
import co.zalmera.splash.view.SplashActivity;
import co.zalmera.util.ZalmeraSdkUtils;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing games, after the start has stored the server's games and a token: online in the WebView with the JS bridge,
 * offline from the SDK's local HTTP server, and contests. The WebView runs no page here: the tests stop at what the app
 * hands it (the URL, the bridge's answers) and fetch the URL themselves.
 */
@RunWith(ZalmeraTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayGameTest {

    /**
     * JUnit requires the rule to be public; backend.server() gives each test the server's base URL
     * and the sessions it has received.
     */
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startFromTheLauncher() throws Exception {
        // The user id is stored before the start, so it later appears in the bridge's user details
        // as subId or gzpId.
        new ZalmeraPreferences().setUserGzpId("u-1001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(SplashActivity.class).setup(); // the start stores the server's games and a token
        // Six stored rows mean the start has finished saving the server's games.
        LocalBackend.await(() -> new ServerGamesProvider().getAll().size() == 6);
    }

    /**
     * setup() runs create, start and resume, so whatever the screen loads on creation has happened
     * by the time this returns.
     */
    private ActivityController<PlayGameActivity> play(Bundle extras) {
        return Robolectric.buildActivity(PlayGameActivity.class, new Intent(app, PlayGameActivity.class).putExtras(extras)).setup();
    }

    private static String loadedUrl(PlayGameActivity activity) {
        // The shadow's last loaded URL stays null until the screen calls loadUrl; the retry test
        // depends on that.
        return shadowOf((WebView) activity.findViewById(R.id.wv_game)).getLastLoadedUrl();
    }

    @Test
    public void onlineGameLoadsTheSdksUrlAndTheBridgeAnswersStoresSessionsAndStartsTheDownload() throws Exception {
        PlayGameActivity game = play(PlayGameActivity.generateExtras(PlayGameActivity.EXTRA_SOURCE_HOME, "bubble-pop")).get();

        // The expected URL lies under the local server's base URL, with the query exactly as
        // given.
        String url = backend.server().baseUrl() + "g/bubble-pop/index.html?src=sdk-app&isFirstGame=true";
        assertEquals(url, loadedUrl(game));
        // Fetching the URL shows that the server really serves the game's page.
        assertTrue(fetch(url).contains("<title>Bubble Pop</title>"));
        // getUserDetails is the bridge's answer, a JSON string.
        JSONObject user = new JSONObject(game.getUserDetails());
        assertEquals("zalmera-app", user.getString("pubId"));
        assertEquals("u-1001", user.getString("subId"));
        // Outside a contest the contest id is an empty string.
        assertEquals("", user.getString("contestId"));
        String token = ZalmeraSdkUtils.getAccessToken();
        assertEquals(token, game.getAccessToken());

        // The session is only stored here; it reaches the server at the next start.
        game.saveSession("{\"game\":\"bubble-pop\",\"score\":7}", 0);
        LocalBackend.pointAt(app, backend.server()); // a new start sends the stored sessions
        LocalBackend.await(() -> !backend.server().storedSessions().isEmpty());
        // The server joins each session's fields with '|': 0, the token, then the session JSON
        // unchanged.
        assertEquals(List.of("0|" + token + "|{\"game\":\"bubble-pop\",\"score\":7}"), backend.server().storedSessions());

        // onGameLoaded starts the download, which is awaited because it finishes off the main
        // thread.
        game.onGameLoaded("bubble-pop");
        LocalBackend.await(() -> !new ZalmeraProvider().getOfflineGames().isEmpty());
        assertEquals("bubble-pop", new ZalmeraProvider().getOfflineGames().get(0).getCode());
    }

    @Test
    public void downloadedGamePlaysWithoutConnectionFromTheLocalServerAndIsDeleted() throws Exception {
        // The first play is online, and it starts the download this test then plays offline.
        play(PlayGameActivity.generateExtras(PlayGameActivity.EXTRA_SOURCE_HOME, "ninja-jump")).get().onGameLoaded("ninja-jump");
        LocalBackend.await(() -> !new ZalmeraProvider().getOfflineGames().isEmpty());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ActivityController<PlayGameActivity> controller = play(PlayGameActivity.generateExtras(PlayGameActivity.EXTRA_SOURCE_HOME, "ninja-jump"));
        // the SDK decrypts and unzips the game on a worker thread: no URL is loaded until it has
        LocalBackend.await(() -> loadedUrl(controller.get()) != null && loadedUrl(controller.get()).startsWith("http://localhost:"));
        String url = loadedUrl(controller.get());
        // The local server's port changes from run to run, so only its shape is matched.
        assertTrue(url, url.matches("http://localhost:\\d+/\\?src=sdk-app&isFirstGame=true"));
        assertTrue(fetch(url).contains("<title>Ninja Jump</title>"));
        controller.get().finish();
        controller.pause().stop().destroy(); // ends the play: the local server stops

        ZalmeraGame downloaded = new ZalmeraProvider().getOfflineGames().get(0);
        Zalmera.deleteOfflineGame(downloaded);
        // The list is checked right after the call, so the deletion has already taken effect when
        // deleteOfflineGame returns.
        assertTrue(new ZalmeraProvider().getOfflineGames().isEmpty());
    }

    @Test
    public void contestGameOpensTheContestUrlWithTokenPublisherAndContestIds() throws Exception {
        PlayGameActivity game = play(PlayGameActivity.generateExtrasForContest("bubble-pop", "c-101")).get();

        // A contest game loads from a fixed address with the token and the publisher id in the
        // query; it is compared as a string and never fetched.
        assertEquals("https://games.playsite.example/g/bubble-pop/index.html?src=sdk-app&lang=en&accessToken="
                + ZalmeraSdkUtils.getAccessToken() + "&id=zalmera-app", loadedUrl(game));
        JSONObject user = new JSONObject(game.getUserDetails());
        assertEquals("c-101", user.getString("contestId"));
        // In a contest the stored user id is given as gzpId, next to the contest id.
        assertEquals("u-1001", user.getString("gzpId"));
    }

    @Test
    public void aTokenTheServerRefusedOnceNoLongerBlocksPlayOnceTheTokenIsGood() throws Exception {
        // as a 401 from the server's metadata answer leaves the SDK
        app.getSharedPreferences("co.zalmera.sdk.main.ZalmeraPreferences_preferences_file", Context.MODE_PRIVATE).edit()
                .putBoolean("co.zalmera.sdk.main.ZalmeraPreferences_is_user_access_token_invalid", true).commit();

        // With the invalid-token flag set, the screen shows a retry dialog and loads no URL.
        PlayGameActivity game = play(PlayGameActivity.generateExtras(PlayGameActivity.EXTRA_SOURCE_HOME, "space-run")).get();
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertNull(loadedUrl(game));
        // The flag is cleared asynchronously; the test waits for that before retrying.
        LocalBackend.await(() -> !app.getSharedPreferences("co.zalmera.sdk.main.ZalmeraPreferences_preferences_file", Context.MODE_PRIVATE)
                .getBoolean("co.zalmera.sdk.main.ZalmeraPreferences_is_user_access_token_invalid", true));

        // The positive button retries, and with a good token the online URL is loaded.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(backend.server().baseUrl() + "g/space-run/index.html?src=sdk-app&isFirstGame=true", loadedUrl(game));
    }

    @Test
    public void theRetryMessageCanBeLeftThroughExit() throws Exception {
        // With the expiry set to 0 the token counts as expired, and the screen opens with the
        // retry dialog.
        new ZalmeraPreferences().setZalmeraSdkAccessTokenExpiryTime(0L); // the token has expired since the start
        PlayGameActivity game = play(PlayGameActivity.generateExtras(PlayGameActivity.EXTRA_SOURCE_HOME, "space-run")).get();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button finishes the play screen.
        assertTrue(game.isFinishing());
    }

    /**
     * Reads the whole body and decodes it as UTF-8; InputStream.readAllBytes needs Java 9 or
     * later.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
