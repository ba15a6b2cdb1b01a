package co.zalmera.sdk.main;

import android.content.Context;
import android.os.Looper;

import co.zalmera.R;
import co.zalmera.backend.BackendServer;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.provider.database.greendao.HardcodedStrings;
import co.zalmera.provider.database.greendao.HardcodedStringsProvider;
import co.zalmera.sdk.proto.Game;
import co.zalmera.util.ZalmeraSdkUtils;

import com.google.protobuf.CodedOutputStream;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the backend replacement (stubs/backend) and points the app's two discovery settings at it,
 * by hand (start, then server.stop()) or for each test as a rule: {@code @Rule public final LocalBackend backend = new LocalBackend();}.
 * Also the SDK and server steps tests take before the step they test. In this package because the SDK's preferences are package-private.
 */
public final class LocalBackend extends ExternalResource {

    private BackendServer server;

    /** The server the rule started for the running test. */
    public BackendServer server() {
        return server;
    }

    @Override
    protected void before() throws Exception {
        server = start(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server and points the app at it (see pointAt). Stop it with server.stop(). */
    public static BackendServer start(Context context) throws Exception {
        BackendServer server = BackendServer.start();
        pointAt(context, server);
        return server;
    }

    /**
     * Sets the discover base URL (RetrofitClient) and the SDK's host discovery URL, and the stored login base URL that
     * the app uses until its first discover answer arrives (on a device its built-in default reaches the server), then
     * runs Zalmera.init again (the application ran it before the settings were there) and waits until the SDK has
     * stored the server's gRPC port.
     */
    public static void pointAt(Context context, BackendServer server) throws Exception {
        new co.zalmera.util.sharedpreferences.ZalmeraPreferences(context).setDiscoverApiBaseUrl(server.baseUrl())
                .setLoginApiBaseUrl(server.loginBaseUrl());
        ZalmeraPreferences sdkPreferences = new ZalmeraPreferences(context).setGrpcDiscoveryUrl(server.sdkDiscoveryUrl());
        Zalmera.init(context, context.getString(R.string.client_side_key), null);
        await(() -> sdkPreferences.getGrpcPort() == server.grpcPort());
    }

    /**
     * Runs the main looper (where the app's callbacks arrive) until done is true; fails after 60 s, a generous limit:
     * in a new sandbox the first network calls also load and instrument the libraries, slow on a small machine.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the backend");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The app's SDK token issued and stored, as the splash leaves it. */
    public static void storeSdkToken() throws InterruptedException {
        ZalmeraSdkUtils.reissueZalmeraSdkAccessToken();
        await(ZalmeraSdkUtils::isAccessTokenIssued);
    }

    /** The server's texts (init/strings, at the stored login base URL), stored as the splash stores them. */
    public static void storeServerStrings(Context context) throws IOException {
        for (HardcodedStrings string : RetrofitClient.getContestApiInterface().getInitStrings(context.getString(R.string.zalmera_client_id))
                .execute().body().getStrings()) {
            HardcodedStringsProvider.getInstance().insertOrUpdate(string);
        }
    }

    /** A token the server issues to the SDK (not stored). */
    public static String issueToken() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        new ZalmeraProvider().issueAccessToken(null, new ZalmeraAccessTokenCallback() {
            @Override public void onSuccess(ZalmeraAccessToken accessToken) { result.set(accessToken); }
            @Override public void onError(ZalmeraException exception) { result.set(exception); }
        });
        return ((ZalmeraAccessToken) awaitSuccess(result)).getToken();
    }

    /** The game as the server gives it to the SDK. */
    public static ZalmeraGame getGame(String code, String token) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        new ZalmeraProvider().getGame(code, token, new ZalmeraGetGameCallback() {
            @Override public void onSuccess(ZalmeraGame game) { result.set(game); }
            @Override public void onError(ZalmeraException exception) { result.set(exception); }
        });
        return (ZalmeraGame) awaitSuccess(result);
    }

    /** Downloads the game for offline play as the play screen does once a game has loaded. */
    public static void download(ZalmeraGame game) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        Zalmera.downloadGame(game, new ZalmeraDownloadGameCallback() {
            @Override public void onSuccess() { result.set(true); }
            @Override public void onAlreadyDownloaded() { result.set(true); }
            @Override public void onError(ZalmeraException exception) { result.set(exception); }
            @Override public void onDownloadProgressUpdate(int progress) { }
        });
        awaitSuccess(result);
    }

    /** A Game message as the server sends one, with only a code and a name. */
    static Game game(String code, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, code);
        out.writeString(2, name);
        out.flush();
        return Game.parseFrom(bytes.toByteArray());
    }

    private static Object awaitSuccess(AtomicReference<Object> result) throws InterruptedException {
        await(() -> result.get() != null);
        if (result.get() instanceof ZalmeraException) throw new AssertionError(result.get());
        return result.get();
    }
}
