// Stand-in for com.crashlytics.android.Crashlytics: not served by any registry here, and crash reporting is a vendor
// cloud service. Keeps the keys and the user, and once started by Fabric (and not disabled) writes each reported
// exception to logcat with them.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

import java.util.Map;
import java.util.TreeMap;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    private static final Map<String, String> keys = new TreeMap<>();
    private static String userIdentifier;
    private static String userName;
    private static Crashlytics started;

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override protected void onStart(Context context) {
        started = this;
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }

    public static synchronized void logException(Throwable throwable) {
        if (started == null || started.core.isDisabled()) {
            return;
        }
        Log.e(TAG, "non-fatal, user " + userIdentifier + " (" + userName + "), keys " + keys, throwable);
    }

    public static class Builder {

        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
