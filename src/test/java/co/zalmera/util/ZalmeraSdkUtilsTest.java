/*
 * Checks how ZalmeraSdkUtils keeps the SDK access token and its expiry in ZalmeraPreferences: a
 * reissue through a running backend stores both, while a refused or failed reissue clears the old
 * ones. Each test starts its own BackendServer, either through LocalBackend.start or from an
 * edited copy of the backend data, and stopBackend stops it afterwards. Reissue completes
 * asynchronously, so each test waits with LocalBackend.await until the stored token changes before
 * asserting.
 */
package co.zalmera.util;

import android.content.Context;

import co.zalmera.ZalmeraTestRunner;
import co.zalmera.backend.BackendServer;
import co.zalmera.sdk.main.LocalBackend;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SDK access token kept in the app's preferences: issued, expired, reissued through the backend. */
@RunWith(ZalmeraTestRunner.class)
public class ZalmeraSdkUtilsTest {

    /**
     * Holds the copied backend data so that the edited data.json never touches stubs/backend
     * itself. JUnit removes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final ZalmeraPreferences preferences = new ZalmeraPreferences(context);
    /**
     * Null when there is nothing left for stopBackend to stop.
     */
    private BackendServer server;

    @After
    public void stopBackend() throws InterruptedException {
        if (server != null) server.stop();
    }

    @Test
    public void reissueStoresTheTokenWithNowPlusItsDuration() throws Exception {
        server = LocalBackend.start(context);
        // Before any reissue the token counts as not issued and also as expired.
        assertFalse(ZalmeraSdkUtils.isAccessTokenIssued());
        assertTrue(ZalmeraSdkUtils.isAccessTokenExpired());

        long before = System.currentTimeMillis();
        ZalmeraSdkUtils.reissueZalmeraSdkAccessToken();
        LocalBackend.await(ZalmeraSdkUtils::isAccessTokenIssued);

        assertFalse(ZalmeraSdkUtils.isAccessTokenExpired());
        long expiry = preferences.getZalmeraSdkAccessTokenExpiryTime();
        // data.json: tokens last one hour
        assertTrue(expiry > before + 3600000 - 60000 && expiry <= System.currentTimeMillis() + 3600000);

        // Only the expiry is moved into the past. The token stays issued but becomes expired, so
        // the two checks are independent.
        preferences.setZalmeraSdkAccessTokenExpiryTime(System.currentTimeMillis() - 1);
        assertTrue(ZalmeraSdkUtils.isAccessTokenIssued());
        assertTrue(ZalmeraSdkUtils.isAccessTokenExpired());
    }

    @Test
    public void tokenLastingUnderFiveSecondsIsRefusedAndClearsTheOldOne() throws Exception {
        File dir = copyOfBackendData();
        Path data = dir.toPath().resolve("data.json");
        String json = new String(Files.readAllBytes(data), "UTF-8");
        // Replaces only the first tokenDurationMs value, whatever spacing follows the colon, with
        // 4000 ms. That is below the 5000 ms minimum.
        Files.write(data, json.replaceFirst("\"tokenDurationMs\": *\\d+", "\"tokenDurationMs\": 4000").getBytes("UTF-8"));
        server = BackendServer.start(dir);
        LocalBackend.pointAt(context, server);
        // A valid stored token to be displaced. Waiting for it to change is the only signal that
        // the asynchronous reissue has finished.
        preferences.setZalmeraSdkAccessToken("old").setZalmeraSdkAccessTokenExpiryTime(System.currentTimeMillis() + 60000);

        ZalmeraSdkUtils.reissueZalmeraSdkAccessToken();
        // Ends on any change away from "old", including a change to null.
        LocalBackend.await(() -> !"old".equals(ZalmeraSdkUtils.getAccessToken()));

        assertNull(ZalmeraSdkUtils.getAccessToken());
        assertEquals(0L, preferences.getZalmeraSdkAccessTokenExpiryTime());
        assertTrue(ZalmeraSdkUtils.isAccessTokenExpired());
    }

    @Test
    public void failedReissueClearsTheStoredToken() throws Exception {
        server = LocalBackend.start(context);
        // The server is stopped before the reissue so that the call fails. Nulling the field keeps
        // stopBackend from stopping it a second time.
        server.stop();
        server = null;
        preferences.setZalmeraSdkAccessToken("old").setZalmeraSdkAccessTokenExpiryTime(System.currentTimeMillis() + 60000);

        ZalmeraSdkUtils.reissueZalmeraSdkAccessToken();
        LocalBackend.await(() -> !"old".equals(ZalmeraSdkUtils.getAccessToken()));

        assertFalse(ZalmeraSdkUtils.isAccessTokenIssued());
        assertTrue(ZalmeraSdkUtils.isAccessTokenExpired());
    }

    private File copyOfBackendData() throws Exception {
        // A relative path, resolved against the working directory of the test run.
        Path from = Paths.get("stubs/backend");
        Path to = folder.getRoot().toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            // Skips the src subtree so that only the data files are copied. The cast lets the
            // stream's iterator drive a for-each loop. Files.walk lists each directory before its
            // contents, so every target directory exists before its files are copied into it.
            for (Path path : (Iterable<Path>) paths.filter(p -> !p.startsWith(from.resolve("src")))::iterator) {
                // The root itself relativizes to an empty path, so createDirectories runs on the
                // existing temporary root, which is harmless.
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target);
            }
        }
        return to.toFile();
    }
}
