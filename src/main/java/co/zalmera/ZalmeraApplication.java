/*
 * Sets up process-wide services when the app process starts and gives static access to the
 * application object, a FirebaseAnalytics instance and a database session. attachBaseContext
 * installs MultiDex before any other setup runs. onCreate then stores the instance, starts the
 * analytics helper, OneSignal push and Crashlytics, and opens the writable database to build the
 * DaoSession. Zalmera.init with the client-side key runs last. Every static getter returns null
 * until onCreate has run.
 */
package co.zalmera;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.multidex.MultiDex;

import co.zalmera.provider.database.greendao.DaoMaster;
import co.zalmera.provider.database.greendao.DaoSession;
import co.zalmera.provider.database.greendao.ZalmeraOpenHelper;
import co.zalmera.sdk.main.Zalmera;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;
import co.zalmera.util.notifications.ZalmeraNotificationOpenedHandler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

public class ZalmeraApplication extends Application {

    private static ZalmeraApplication instance;

    private static FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load during the setup that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the init calls so that getInstance and getFirebaseAnalyticsInstance already
        // work inside them.
        instance = this;

        initFirebaseAnalytics();
        initOneSignal();
        initCrashlytics();
        initializeDao();
        Zalmera.init(this, getString(R.string.client_side_key), null);
    }

    /**
     * Returns null if called before onCreate. The synchronized modifier guards only this read, not
     * the assignment in onCreate.
     */
    public static synchronized ZalmeraApplication getInstance() {
        return instance;
    }

    /**
     * Created on the first call and cached after that; it passes getInstance(), so onCreate must
     * already have run.
     */
    public static FirebaseAnalytics getFirebaseAnalyticsInstance() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(getInstance());
        }

        return firebaseAnalytics;
    }

    private void initFirebaseAnalytics() {
        FirebaseAnalyticsHelper.initialize();
    }

    private void initOneSignal() {
        // Notifications that arrive while the app is in the foreground still show as system
        // notifications, and taps on them go to the opened handler.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new ZalmeraNotificationOpenedHandler())
                .init();

        // Full logcat output from OneSignal, with no on-screen log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
    }

    private void initCrashlytics() {
        CrashlyticsHelper.initialize(this);
    }

    private void initializeDao() {
        SQLiteOpenHelper helper = new ZalmeraOpenHelper(this);
        // Opens the database, or creates or upgrades it through the helper, synchronously during
        // startup.
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Stays null until initializeDao has run in onCreate.
     */
    private static DaoSession daoSession;

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
