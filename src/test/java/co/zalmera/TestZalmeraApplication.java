package co.zalmera;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;

import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.sdk.main.Zalmera;
import co.zalmera.util.LoginUtils;
import co.zalmera.util.ZalmeraSdkUtils;

import butterknife.internal.DebouncingOnClickListener;

import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobManager;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a device runs it, with what an install does that Robolectric leaves out: the manifest's
 * permissions are granted before the providers and onCreate run. Static caches of the app and of
 * android-job, FileProvider and ButterKnife would keep the previous test's application, storage or
 * clicks (one sandbox serves many tests); they are cleared.
 */
public class TestZalmeraApplication extends ZalmeraApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(this).grantPermissions(info.requestedPermissions);
            clear(JobManager.class, "instance");
            for (JobApi api : JobApi.values()) api.invalidateCachedProxy(); // each holds the context it was made with
            clear(RetrofitClient.class, "zalmeraPreferences");
            clear(LoginUtils.class, "zalmeraPreferences");
            clear(ZalmeraSdkUtils.class, "zalmeraPreferences");
            clear(ZalmeraSdkUtils.class, "zalmeraProvider");
            clear(ZalmeraApplication.class, "firebaseAnalytics");
            clear(Zalmera.class, "zalmeraWebServiceProvider"); // its gRPC channel and the
            clear(Zalmera.class, "gameJavascriptSessionProvider"); // database of the previous test
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear(); // paths into the previous test's storage
            field(DebouncingOnClickListener.class, "enabled").setBoolean(null, true); // re-enabling post dropped with its looper
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        field(owner, field).set(null, null);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
