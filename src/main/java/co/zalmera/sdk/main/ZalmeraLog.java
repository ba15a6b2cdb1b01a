/*
 * Static logging helpers over android.util.Log with a default "Zalmera SDK" tag. Info and error
 * messages longer than 4000 characters are split into 4000-character pieces, each logged as its
 * own entry. The debug and warning overloads have empty bodies, so their messages and throwables
 * are not written anywhere.
 */
package co.zalmera.sdk.main;

import android.support.annotation.NonNull;
import android.util.Log;

class ZalmeraLog {

    static void i(@NonNull String TAG, @NonNull String msg) {
        // Long messages are logged in chunks of 4000 characters
        if (msg.length() > 4000) {
            // For a 9000-character message, i runs 0 to 2, logging characters 0-4000, 4000-8000
            // and then 8000 to the end.
            for (int i = 0; i <= msg.length() / 4000; i++) {
                if (((i+1)*4000) >= msg.length()) { // reached end
                    Log.i(TAG, msg.substring(i * 4000));
                } else { // haven't reached end yet
                    Log.i(TAG, msg.substring(i * 4000, (i + 1) * 4000));
                }
            }
        } else {
            Log.i(TAG, msg);
        }
    }

    static void i(@NonNull String msg) {
        // Uses the default tag "Zalmera SDK".
        i("Zalmera SDK", msg);
    }

    static void d(@NonNull String TAG, @NonNull String msg) {
    }

    static void d(@NonNull String msg) {
        d("Zalmera SDK", msg);
    }

    static void w(@NonNull String TAG, @NonNull String msg, @NonNull Throwable t) {
    }

    static void w(@NonNull String msg, @NonNull Throwable t) {
        w("Zalmera SDK", msg, t);
    }

    static void w(@NonNull String TAG, @NonNull String msg) {
    }

    static void w(@NonNull Throwable t) {
    }

    static void e(@NonNull String TAG, @NonNull String msg) {
        // Long messages are logged in chunks of 4000 characters
        if (msg.length() > 4000) {
            // Same chunking as the info method: a 9000-character error is logged as pieces 0-4000,
            // 4000-8000 and 8000-9000.
            for (int i = 0; i <= msg.length() / 4000; i++) {
                if (((i+1)*4000) >= msg.length()) { // reached end
                    Log.e(TAG, msg.substring(i * 4000));
                } else { // haven't reached end yet
                    Log.e(TAG, msg.substring(i * 4000, (i + 1) * 4000));
                }
            }
        } else {
            Log.e(TAG, msg);
        }
    }

    static void e(@NonNull String msg) {
        e("Zalmera SDK", msg);
    }
}
