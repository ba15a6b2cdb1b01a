/*
 * Classifies the device by Build.MANUFACTURER, lowercased, against one fixed set of three
 * manufacturer names. isNotificationDevice reports whether the device is in that set, and
 * getVideoUrl returns a separate video URL for each of them.
 */
package co.zalmera.contest.util.sharedpreferences;

import android.os.Build;
import android.support.annotation.Nullable;

public class NotificationDeviceUtil {

    public static boolean isNotificationDevice() {
        switch (Build.MANUFACTURER.toLowerCase()) {
            case "oneplus":
            case "vivo":
            case "xiaomi":
                return true;
            default:
                return false;
        }
    }

    @Nullable
    public static String getVideoUrl() {
        switch (Build.MANUFACTURER.toLowerCase()) {
            case "xiaomi":
                return "https://static.cdn.example/android/onboarding/miui-notifications.mp4";
            case "oneplus":
                return "https://static.cdn.example/android/onboarding/oneplus-notifications.mp4";
            case "vivo":
                return "https://static.cdn.example/android/onboarding/vivo-notifications.mp4";
        }
        // Any other manufacturer falls through to null, so the result is null exactly when
        // isNotificationDevice returns false.
        return null;
    }
    
}
