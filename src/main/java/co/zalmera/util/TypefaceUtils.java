/*
 * Loads four font files from the app's assets on first request and caches each Typeface in a
 * static field, so later calls return the same object without reading the asset again. Every
 * getter follows the same steps: check its field for null, create the font from its fonts/ path,
 * store it, and return it.
 */
package co.zalmera.util;

import android.graphics.Typeface;
import android.support.annotation.NonNull;

import co.zalmera.ZalmeraApplication;

public class TypefaceUtils {

    /**
     * Each field stays null until its getter first runs; nothing resets it, so a loaded font is
     * kept for as long as the class stays loaded.
     */
    private static Typeface robotoRegularTypeface;

    private static Typeface robotoMediumTypeface;

    private static Typeface montserratMediumTypeface;

    private static Typeface montserratBoldTypeface;

    @NonNull
    public static Typeface getRobotoRegularTypeface() {
        if (null == robotoRegularTypeface) {
            robotoRegularTypeface = Typeface.createFromAsset(ZalmeraApplication.getInstance().getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return robotoRegularTypeface;
    }

    @NonNull
    public static Typeface getRobotoMediumTypeface() {
        if (null == robotoMediumTypeface) {
            robotoMediumTypeface = Typeface.createFromAsset(ZalmeraApplication.getInstance().getAssets(), "fonts/Roboto-Medium.ttf");
        }
        return robotoMediumTypeface;
    }

    @NonNull
    public static Typeface getMontserratMediumTypeface() {
        if (null == montserratMediumTypeface) {
            montserratMediumTypeface = Typeface.createFromAsset(ZalmeraApplication.getInstance().getAssets(), "fonts/Montserrat-Medium.ttf");
        }
        return montserratMediumTypeface;
    }

    @NonNull
    public static Typeface getMontserratBoldTypeface() {
        if (null == montserratBoldTypeface) {
            montserratBoldTypeface = Typeface.createFromAsset(ZalmeraApplication.getInstance().getAssets(), "fonts/Montserrat-Bold.ttf");
        }
        return montserratBoldTypeface;
    }

}
