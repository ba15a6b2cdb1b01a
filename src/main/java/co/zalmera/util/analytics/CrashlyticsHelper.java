/*
 * Starts Fabric with the Crashlytics reporter switched on and tags every later report with fixed
 * build metadata keys. It also forwards caught throwables to Crashlytics, optionally echoing them
 * to the local warning log first. initialize sets up Fabric, which the static Crashlytics calls in
 * the other methods rely on.
 */
package co.zalmera.util.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

import co.zalmera.util.ZalmeraLog;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class CrashlyticsHelper {

    public static void initialize(@NonNull Context context) {
        Fabric.with(context, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());

        // Build metadata attached to every crash report.
        Crashlytics.setString("GIT_SHA", "bc7f4b75");
        Crashlytics.setString("GIT_TAG", "3.2.1-38-gbc7f4b75");
        Crashlytics.setString("BUILD_TIME", "02-08-2018 3:53:01 PM IST");
        Crashlytics.setString("FLAVOR", "pyro");
    }

    /**
     * Sets both identity fields to null, so reports sent after this carry no user identifier or
     * name.
     */
    public static void clearCrashlyticsUserData() {
        Crashlytics.setUserIdentifier(null);
        Crashlytics.setUserName(null);
    }

    public static void logException(Throwable throwable) {
        logException(throwable, false);
    }

    /**
     * With forcePrint true the throwable also goes to the local warning log; Crashlytics receives
     * it either way.
     */
    public static void logException(Throwable throwable, boolean forcePrint) {
        if (forcePrint) ZalmeraLog.w(throwable);
        Crashlytics.logException(throwable);
    }
}
