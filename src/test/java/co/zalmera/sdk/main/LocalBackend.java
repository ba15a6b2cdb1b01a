package co.zalmera.sdk.main;

import android.content.Context;
import android.os.Looper;

import co.zalmera.R;
import co.zalmera.backend.BackendServer;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the backend replacement (stubs/backend) and points the app's two discovery settings at it.
 * In this package because the SDK's preferences are package-private.
 */
public final class LocalBackend {

    private LocalBackend() {
    }

    /** Starts the server and points the app at it (see pointAt). Stop it with server.stop(). */
    public static BackendServer start(Context context) throws Exception {
        BackendServer server = BackendServer.start();
        pointAt(context, server);
        return server;
    }

    /**
     * Sets the discover base URL (RetrofitClient) and the SDK's host discovery URL, then runs Zalmera.init again (the
     * application ran it before the setting was there) and waits until the SDK has stored the server's gRPC port.
     */
    public static void pointAt(Context context, BackendServer server) throws Exception {
        new co.zalmera.util.sharedpreferences.ZalmeraPreferences(context).setDiscoverApiBaseUrl(server.baseUrl());
        ZalmeraPreferences sdkPreferences = new ZalmeraPreferences(context).setGrpcDiscoveryUrl(server.sdkDiscoveryUrl());
        Zalmera.init(context, context.getString(R.string.client_side_key), null);
        await(() -> sdkPreferences.getGrpcPort() == server.grpcPort());
    }

    /** Runs the main looper (where the app's callbacks arrive) until done is true; fails after 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the backend");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
