/*
 * Checks at call time whether WRITE_EXTERNAL_STORAGE is granted to the app, using the application
 * instance as Context. It does not request the permission; it only reports the current grant
 * state.
 */
package co.zalmera.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import co.zalmera.ZalmeraApplication;

public class PermissionUtils {

    private static boolean hasWriteExternalStoragePermission(@NonNull Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWriteExternalStoragePermission() {
        return hasWriteExternalStoragePermission(getContext());
    }

    private static Context getContext() {
        return ZalmeraApplication.getInstance();
    }
}
