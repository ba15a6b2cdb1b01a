/*
 * Builds indefinite Snackbars whose message may wrap to 10 lines. setMaxLines finds the message
 * TextView by the snackbar_text id from the imported R class and can be applied to any Snackbar.
 */
package co.zalmera.util;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.facebook.accountkit.R;

public class SnackbarUtils {

    public static Snackbar makeIndefinite(@NonNull View view, @NonNull CharSequence message) {
        return make(view, message, Snackbar.LENGTH_INDEFINITE);
    }

    private static Snackbar make(@NonNull View view, @NonNull CharSequence message, int duration) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        setMaxLines(snackbar, 10);
        return snackbar;
    }

    public static void setMaxLines(@NonNull Snackbar snackbar, int maxLines) {
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(maxLines);
    }
}
