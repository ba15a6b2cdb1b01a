/*
 * Logging helpers that use "ZalmeraLog" as the default tag. e writes error entries to Logcat
 * through android.util.Log and splits long messages into pieces.
 */
package co.zalmera.util;

import android.support.annotation.NonNull;
import android.util.Log;

public class ZalmeraLog {

    public static void d(@NonNull String message) {
        d("ZalmeraLog", message);
    }

    public static void d(@NonNull String tag, @NonNull String message) {

    }

    /**
     * Uses the fixed tag ZalmeraLog.
     */
    public static void e(@NonNull String message) {
        e("ZalmeraLog", message);
    }

    public static void e(@NonNull String tag, @NonNull String message) {
        // Logcat truncates long entries, so log in chunks of 4000 characters
        if (message.length() > 4000) {
            // For example, a 9000-character message gives 9000 / 4000 = 2, so i runs from 0 to 2.
            // The loop logs characters 0–4000, then 4000–8000, then the last 1000 from 8000.
            for (int i = 0; i <= message.length() / 4000; i++) {
                int end = (i + 1) * 4000;
                if (end >= message.length()) {
                    Log.e(tag, message.substring(i * 4000));
                } else {
                    Log.e(tag, message.substring(i * 4000, end));
                }

            }
        } else {
            Log.e(tag, message);
        }
    }

    public static void w(@NonNull Throwable throwable) {

    }
}
