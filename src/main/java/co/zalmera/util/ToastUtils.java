/*
 * Shows short or long toasts from text or a string resource, always using the application instance
 * as Context, so no Activity is needed. As with any Toast, calls must come from a thread with a
 * Looper, usually the main thread.
 */
package co.zalmera.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import co.zalmera.ZalmeraApplication;

public class ToastUtils {

    public static void showShort(CharSequence message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(@StringRes int messageResId) {
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(@StringRes int messageResId) {
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_LONG).show();
    }

    private static Context getContext() {
        return ZalmeraApplication.getInstance();
    }
}
