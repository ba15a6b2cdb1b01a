/*
 * Runs the SDK's background jobs end to end against the local backend. Each test schedules a job
 * through the SDK's own code. Then runScheduledJob finds the job's id by its tag and starts
 * PlatformJobService with the pending JobInfo's extras, as JobScheduler would, and waits on the
 * main looper for the result android-job records. Mixpanel messages are caught by putting a
 * recording client into the job's static field before each test and clearing it after. The last
 * test feeds downloadFile a response that has no length.
 */
package co.zalmera.sdk.main;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import co.zalmera.ZalmeraTestRunner;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.v21.PlatformJobService;
import com.mixpanel.mixpanelapi.MixpanelAPI;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's background jobs as android-job runs them: each is scheduled by the SDK's own code, then JobScheduler's
 * start of android-job's PlatformJobService makes ZalmeraJobCreator create the job from its tag and runs it.
 */
@RunWith(ZalmeraTestRunner.class)
public class ZalmeraJobsTest {

    /**
     * Gives each test a running backend and an SDK pointed at it and initialized.
     */
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The list may be added to on the thread that runs the job while the test thread polls it.
     */
    private final List<JSONObject> mixpanelMessages = new CopyOnWriteArrayList<>();

    @Before
    public void recordMixpanelMessages() throws Exception {
        setMixpanelAPI(new MixpanelAPI() {
            @Override public void sendMessage(JSONObject message) {
                mixpanelMessages.add(message);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the static field keeps the recording client from reaching later tests.
        setMixpanelAPI(null);
    }

    @Test
    public void downloadGameJobDownloadsAndStoresTheGameEncrypted() throws Exception {
        // Reports external storage as mounted before the game is fetched and downloaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The game is fetched from the server with a freshly issued token.
        ZalmeraGame game = LocalBackend.getGame("bubble-pop", LocalBackend.issueToken());
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null); // offline: the download waits for a job
        ZalmeraDownloadGameJob.schedule(application, game.getGame());
        // The network is restored right after scheduling, so the job can reach the server when it
        // is run.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The job's tag is the job name followed by the game code.
        assertEquals(Job.Result.SUCCESS, runScheduledJob("ZalmeraDownloadGameJob_bubble-pop"));

        ZalmeraProvider provider = new ZalmeraProvider();
        // Polled, since the game may appear in the offline list only after the job has reported
        // its result.
        LocalBackend.await(() -> !provider.getOfflineGames().isEmpty());
        assertEquals("bubble-pop", provider.getOfflineGames().get(0).getCode());
        ZalmeraDownloadedGame stored = new ZalmeraDownloadedGameProvider().get("bubble-pop");
        assertTrue(stored.getEncryptedZipFilePath().endsWith("/.Zalmera/co.zalmera/Games/bubble-pop"));
        byte[] storedBytes = Files.readAllBytes(Paths.get(stored.getEncryptedZipFilePath()));
        // A zip file begins with the bytes 'P' 'K'; since the file doesn't begin with them, the
        // game was not written as a plain zip.
        assertFalse("stored as a plain zip", storedBytes[0] == 'P' && storedBytes[1] == 'K');
    }

    @Test
    public void dumpSessionsJobSendsStoredSessionsAndDeletesThoseTheServerTook() throws Exception {
        String token = LocalBackend.issueToken();
        // Two sessions are stored under the issued token and one under a token the server doesn't
        // know.
        Zalmera.storeJavascriptSession(token, "{\"score\":120}", 2);
        Zalmera.storeJavascriptSession(token, "{\"level\":3}", 1);
        Zalmera.storeJavascriptSession("expired-token", "{\"level\":9}", 1);

        assertEquals(Job.Result.SUCCESS, runScheduledJob(ZalmeraDumpJavascriptSessionsJob.TAG_PREFIX));

        ZalmeraGameJavascriptSessionProvider sessions = new ZalmeraGameJavascriptSessionProvider();
        // After the dump, only the rows the server refused should remain, which leaves one
        // distinct token.
        LocalBackend.await(() -> sessions.getDistinctAccessTokens().size() == 1);
        // The server's record of the two sessions it took, each given as number, token and data
        // joined by '|'.
        assertEquals(List.of("1|" + token + "|{\"level\":3}", "2|" + token + "|{\"score\":120}"), backend.server().storedSessions());
        // The session with the unknown token stays stored.
        assertEquals(Collections.singleton("expired-token"), sessions.getDistinctAccessTokens());
    }

    @Test
    public void mixpanelJobHandsTheLibraryTheEventMessage() throws Exception {
        ZalmeraSendMixpanelEventJob.scheduleJobToSendPlayGameEvent(LocalBackend.game("ninja-jump", "Ninja Jump"), false, false);

        assertEquals(Job.Result.SUCCESS, runScheduledJob("ZalmeraSendMixpanelEventJob_play_game_ninja-jump"));

        // awaitMixpanelMessage also requires that exactly one message was sent.
        JSONObject message = awaitMixpanelMessage();
        assertEquals("event", message.getString("message_type"));
        JSONObject event = message.getJSONObject("message");
        assertEquals("Play Game", event.getString("event"));
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("0123456789abcdef0123456789abcdef", properties.getString("token"));
        assertTrue(properties.getString("distinct_id").startsWith("zalmera-sdk-pub|co.zalmera|"));
        assertEquals("ninja-jump", properties.getString("Game Code"));
        assertEquals("File", properties.getString("Game Play Protocol"));
        assertEquals("Offline", properties.getString("Connection Status"));
        assertEquals("3.2.21", properties.getString("App Version Name"));
        assertEquals("1.2.4", properties.getString("Zalmera SDK Version"));
    }

    @Test
    public void mixpanelJobSendsTheApiEventsTheSdkSchedules() throws Exception {
        ZalmeraSendMixpanelEventJob.scheduleJobToSendGetGamesApiEvent("token-1", "ALL", "en", true,
                new String[]{"bubble-pop", "space-run"}, null, 0.25);
        // The tag's ending is not known to the test, so it is found by its prefix among all
        // pending requests.
        String tag = JobManager.instance().getAllJobRequests().stream().map(r -> r.getTag())
                .filter(t -> t.startsWith("ZalmeraSendMixpanelEventJob_get_games_api_")).findFirst().get();

        assertEquals(Job.Result.SUCCESS, runScheduledJob(tag));

        JSONObject event = awaitMixpanelMessage().getJSONObject("message");
        assertEquals("Get Games API", event.getString("event"));
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("ALL", properties.getString("Game Type"));
        // Index 1 of the game list is the second code passed in, "space-run".
        assertEquals("space-run", properties.getJSONArray("Game List").getString(1));
        assertTrue(properties.getBoolean("Success"));
        // The duration 0.25 passed in comes through unchanged, so it is compared with zero
        // tolerance.
        assertEquals(0.25, properties.getDouble("Duration"), 0);
    }

    @Test
    public void downloadProgressStaysWithinPercentsWhenTheServerSendsNoLength() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/g.zip", exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked: no Content-Length
            exchange.getResponseBody().write(new byte[5000]);
            exchange.close();
        });
        server.start();
        try {
            File file = new File(application.getCacheDir(), "g.zip");
            // toList collects every progress value emitted, and toBlocking().single() waits until
            // the download completes.
            List<Integer> progress = new ZalmeraWebServiceProvider()
                    .downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/g.zip", file)
                    .toList().toBlocking().single();
            assertEquals(5000, file.length());
            // With no Content-Length the total size is unknown, yet every reported percent must
            // lie in 0..100; the whole list is the failure message.
            for (int percent : progress) assertTrue(progress.toString(), percent >= 0 && percent <= 100);
        } finally {
            server.stop(0);
        }
    }

    /** Starts android-job's PlatformJobService for the pending job of the tag, as JobScheduler does, and waits for its result. */
    private Job.Result runScheduledJob(String tag) throws Exception {
        // The first request for the tag is used; each test schedules only one job with the tag it
        // looks up.
        int id = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next().getJobId();
        // The pending JobInfo holds the extras and transient extras stored at scheduling, which
        // are passed on as JobScheduler would pass them.
        JobInfo info = application.getSystemService(JobScheduler.class).getPendingJob(id);
        PlatformJobService service = Robolectric.buildService(PlatformJobService.class).create().get();
        // Only the job id and the two extras are filled in; the other JobParameters fields are
        // null, zero or false.
        service.onStartJob(new JobParameters(null, null, id, info.getExtras(), info.getTransientExtras(), null, 0,
                false, false, false, null, null, null));
        // The result appears once the job finishes, and await keeps the main looper running in the
        // meantime.
        LocalBackend.await(() -> JobManager.instance().getAllJobResults().get(id) != null);
        return JobManager.instance().getAllJobResults().get(id);
    }

    private JSONObject awaitMixpanelMessage() throws InterruptedException {
        LocalBackend.await(() -> !mixpanelMessages.isEmpty());
        // Exactly one message is expected per test.
        assertEquals(1, mixpanelMessages.size());
        return mixpanelMessages.get(0);
    }

    /** The job keeps the library's client in a static field: the test's client records what it is handed. */
    private static void setMixpanelAPI(MixpanelAPI mixpanelAPI) throws Exception {
        // Reflection is used because the field is reached here by name; setting it on null targets
        // the static field.
        Field field = ZalmeraSendMixpanelEventJob.class.getDeclaredField("mixpanelAPI");
        field.setAccessible(true);
        field.set(null, mixpanelAPI);
    }
}
