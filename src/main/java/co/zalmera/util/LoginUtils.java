/*
 * Decides whether the user has a stored phone number by checking that value in ZalmeraPreferences,
 * which is created lazily on first use and then reused.
 */
package co.zalmera.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

public class LoginUtils {

    private static ZalmeraPreferences zalmeraPreferences;

    public static boolean isPhoneNumberAvailable() {
        return !TextUtils.isEmpty(getZalmeraPreferences().getUserPhoneNumber());
    }

    @NonNull
    private static ZalmeraPreferences getZalmeraPreferences() {
        if (null == zalmeraPreferences) {
            zalmeraPreferences = new ZalmeraPreferences();
        }
        return zalmeraPreferences;
    }
}
