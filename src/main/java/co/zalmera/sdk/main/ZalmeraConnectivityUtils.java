/*
 * Answers questions about the device's active network through ConnectivityManager: whether one is
 * connected, whether it is a connected mobile network, whether it is metered, and a rough speed
 * for a mobile link. Each call looks the network up again from the Context rather than caching it,
 * so the answers follow the network at the moment of the call.
 */
package co.zalmera.sdk.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.net.ConnectivityManagerCompat;
import android.telephony.TelephonyManager;

class ZalmeraConnectivityUtils {

    static boolean isConnected (@NonNull Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    static boolean isConnectedMobile (@NonNull Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // Only a connected network of TYPE_MOBILE passes, so Wi-Fi and other types return false.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    static boolean isNetworkMetered (@NonNull Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        // Passes the question to ConnectivityManagerCompat, which decides whether the active
        // network counts as metered.
        return ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager);
    }

    /**
     * @return Estimated speed in Kbps.
     */
    @Size(min = 0)
    static float getMobileConnectionSpeed (@NonNull Context context) {
        // The estimate depends only on the subtype of the active network; for example LTE returns
        // 5120 and HSDPA returns 8192, whatever the real throughput is.
        NetworkInfo networkInfo = getNetworkInfo(context);
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return 50;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 75;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return 3700;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return 39;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return 700;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return 1000;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 75;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return 8192;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return 12288;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return 1200;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 12.5f;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return 2560;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5120;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 1536;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 15360;
            // Unknown subtype
            default:
                // Any subtype not listed gives 0 rather than a guess, so callers can tell an
                // unknown link apart from a slow one.
                return 0;
        }
    }

    private static ConnectivityManager getConnectivityManager (@NonNull Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkInfo getNetworkInfo (@NonNull Context context) {
        // Fetches its own ConnectivityManager instead of calling getConnectivityManager; the two
        // lookups are the same.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

}
