/*
 * Looks up the installed version name of this app through the PackageManager of the application
 * instance, and returns null if the lookup fails.
 */
package co.zalmera.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.ZalmeraApplication;

public class PackageUtils {

    private static PackageManager getPackageManager(@NonNull Context context) {
        return context.getPackageManager();
    }

    private static PackageManager getPackageManager() {
        return getPackageManager(ZalmeraApplication.getInstance());
    }

    @Nullable
    public static String getVersionName() {
        PackageManager packageManager = getPackageManager();
        String packageName = ZalmeraApplication.getInstance().getPackageName();
        try {
            // Flags 0 ask for the basic PackageInfo, which already holds versionName. A
            // NameNotFoundException is printed and turned into a null result.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
