/*
 * Keeps the SDK access token and its expiry time in ZalmeraPreferences and refreshes them through
 * ZalmeraProvider. reissueZalmeraSdkAccessToken sends an issue request whose callback either
 * stores the token with an absolute expiry time or clears both values. isAccessTokenIssued and
 * isAccessTokenExpired read back what was stored. Both the preferences and the provider are
 * created lazily and reused.
 */
package co.zalmera.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.zalmera.sdk.main.ZalmeraAccessToken;
import co.zalmera.sdk.main.ZalmeraAccessTokenCallback;
import co.zalmera.sdk.main.ZalmeraException;
import co.zalmera.sdk.main.ZalmeraProvider;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

public class ZalmeraSdkUtils {

    private static ZalmeraPreferences zalmeraPreferences;

    private static ZalmeraProvider zalmeraProvider;

    public static String getAccessToken() {
        return getZalmeraPreferences().getZalmeraSdkAccessToken();
    }

    public static boolean isAccessTokenIssued() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public static boolean isAccessTokenExpired() {
        // Expiry is stored as an absolute wall-clock time in milliseconds. The 0 written on
        // failure always compares as expired, so a cleared token reads as both missing and
        // expired.
        return getZalmeraPreferences().getZalmeraSdkAccessTokenExpiryTime() <= System.currentTimeMillis();
    }

    public static void reissueZalmeraSdkAccessToken() {
        // The user's gzp id is sent only when a phone number is stored; otherwise null is passed.
        // Preferences change only inside the callbacks below, not in this method itself.
        getZalmeraProvider().issueAccessToken(LoginUtils.isPhoneNumberAvailable() ? getZalmeraPreferences().getUserGzpId() : null, new ZalmeraAccessTokenCallback() {

            @Override
            public void onSuccess(@NonNull ZalmeraAccessToken zalmeraAccessToken) {
                String token = zalmeraAccessToken.getToken();
                if (TextUtils.isEmpty(token)) {
                    Exception exception = new Exception("Token is null or empty");
                    ZalmeraLog.w(exception);
                    CrashlyticsHelper.logException(exception);
                    getZalmeraPreferences().setZalmeraSdkAccessToken(null).setZalmeraSdkAccessTokenExpiryTime(0L);
                    return;
                }
                final long expiryTime = zalmeraAccessToken.getDuration();
                // Durations under 5000 ms are rejected in the same way as an empty token. A valid
                // duration is added to the current time, so 3600000 at time T stores an expiry of
                // T + 3600000.
                if (expiryTime < 5000) {
                    Exception exception = new Exception("Duration is less than 5 seconds");
                    ZalmeraLog.w(exception);
                    CrashlyticsHelper.logException(exception);
                    getZalmeraPreferences().setZalmeraSdkAccessToken(null).setZalmeraSdkAccessTokenExpiryTime(0L);
                    return;
                }
                getZalmeraPreferences().setZalmeraSdkAccessToken(token).setZalmeraSdkAccessTokenExpiryTime(System.currentTimeMillis() + expiryTime);
            }

            @Override
            public void onError(@NonNull ZalmeraException e) {
                ZalmeraLog.w(e);
                CrashlyticsHelper.logException(e);
                getZalmeraPreferences().setZalmeraSdkAccessToken(null).setZalmeraSdkAccessTokenExpiryTime(0L);
            }
        });
    }

    @NonNull
    private static ZalmeraPreferences getZalmeraPreferences() {
        if (null == zalmeraPreferences) {
            zalmeraPreferences = new ZalmeraPreferences();
        }
        return zalmeraPreferences;
    }

    @NonNull
    private static ZalmeraProvider getZalmeraProvider() {
        if (null == zalmeraProvider) {
            zalmeraProvider = new ZalmeraProvider();
        }
        return zalmeraProvider;
    }
}
