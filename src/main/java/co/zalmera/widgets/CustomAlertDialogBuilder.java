/*
 * Creates support-library AlertDialogs themed with ZalmeraAlertDialogTheme; its single constructor
 * fixes that theme, so callers pass only a Context.
 */
package co.zalmera.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import co.zalmera.R;

public class CustomAlertDialogBuilder extends AlertDialog.Builder {
    public CustomAlertDialogBuilder(@NonNull Context context) {
        super(context, R.style.ZalmeraAlertDialogTheme);
    }
}
