package co.zalmera.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import co.zalmera.ZalmeraApplication;

import com.facebook.device.yearclass.YearClass;

import java.util.Locale;

/**
 * Details of this device, read with the application as context.
 */
public class DeviceUtils {

    private static Context getContext() {
        return ZalmeraApplication.getInstance();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * ISO country code of the current mobile network, "" without one.
     */
    public static String getNetworkCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkCountryIso();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The year in which this device's hardware would have been high-end, from Facebook's YearClass.
     */
    public static int getFacebookYearClass() {
        return YearClass.get(getContext());
    }
}
