/*
 * Compares the running Android SDK level against Lollipop (API 21) and Nougat (API 24).
 */
package co.zalmera.util;

import android.os.Build;

public class OSVersionUtils {

    public static boolean isLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isNougatOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
