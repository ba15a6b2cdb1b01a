/*
 * Reports whether the device has a connected network of an accepted type by reading the active
 * network from the system ConnectivityManager. The no-argument form uses the application instance
 * as its Context.
 */
package co.zalmera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import co.zalmera.ZalmeraApplication;

public class ConnectivityUtils {

    public static boolean isOnline() {
        return isOnline(ZalmeraApplication.getInstance());
    }

    public static boolean isOnline(@NonNull Context context) {
        NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and a known but
        // disconnected network also counts as offline.
        if (null == networkInfo || !networkInfo.isConnected()) {
            return false;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIMAX:
                return true;
        }
        return false;
    }

    private static ConnectivityManager getConnectivityManager(@NonNull Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
