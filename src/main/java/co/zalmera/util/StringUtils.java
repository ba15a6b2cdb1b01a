/*
 * Converts HTML strings to styled text, choosing the Html.fromHtml overload by SDK level, and
 * uppercases a string's first character.
 */
package co.zalmera.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.text.Html;

public class StringUtils {

    public static CharSequence parseHtml(@NonNull String htmlString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlString);
        }
    }

    /**
     * Requires at least one character, since charAt(0) throws on an empty string. For example,
     * "zalmera" becomes "Zalmera", and input that already starts with an uppercase letter is
     * returned unchanged.
     */
    public static String capitalize(@NonNull @Size(min = 1) String string) {
        char firstChar = string.charAt(0);
        if (Character.isUpperCase(firstChar)) {
            return string;
        }
        if (string.length() == 1) {
            return String.valueOf(Character.toUpperCase(firstChar));
        }
        return Character.toUpperCase(firstChar) + string.substring(1);
    }
}
