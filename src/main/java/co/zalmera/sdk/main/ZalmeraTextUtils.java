/*
 * Holds two static string checks: an equality test that fails on null or empty input, and a scan
 * for a sequence made only of digits.
 */
package co.zalmera.sdk.main;

import android.support.annotation.Nullable;
import android.text.TextUtils;

class ZalmeraTextUtils {

    static boolean areNeitherNullNorEmptyAndEqual(@Nullable String a, @Nullable String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }

        return a.equals(b);
    }

    /**
     * Steps by code point, so a surrogate pair is tested as one character; Character.isDigit
     * accepts any Unicode decimal digit, and an empty sequence returns true.
     */
    static boolean isDigitsOnly(CharSequence cs) {
        final int sz = cs.length();
        for (int i = 0; i < sz; ) {
            final int codePoint = Character.codePointAt(cs, i);
            if (!Character.isDigit(codePoint)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }
}
