package co.zalmera.util.analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.TextUtils;

import co.zalmera.ZalmeraApplication;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsHelper {

    /**
     * Every log method checks this first; nothing in this class changes it, so events are always
     * sent.
     */
    private static boolean shouldLogEvent = true;

    private static FirebaseAnalytics getFirebaseAnalyticsInstance() {
        return ZalmeraApplication.getFirebaseAnalyticsInstance();
    }

    /**
     * Initialize FirebaseAnalyticsHelper
     */
    public static void initialize() {
        ZalmeraPreferences zalmeraPreferences = new ZalmeraPreferences();
        String userId = zalmeraPreferences.getUserGzpId();
        // Without a stored user id, neither id nor name is set, and earlier values stay as they
        // were.
        if (TextUtils.isEmpty(userId)) return;
        FirebaseAnalyticsHelper.setUserId(userId);
        // Joined with one space, so an empty last name leaves a trailing space.
        FirebaseAnalyticsHelper.setUserName(zalmeraPreferences.getUserFirstName() + " " + zalmeraPreferences.getUserLastName());
    }

    public static void setUserId(String userId) {
        getFirebaseAnalyticsInstance().setUserId(userId);
    }

    public static void setUserName(String userName) {
        getFirebaseAnalyticsInstance().setUserProperty("user_name", userName);
    }

    /**
     * Setting null removes the user id and the user_name property from later events.
     */
    public static void clearUserData() {
        setUserId(null);
        setUserName(null);
    }

    /**
     * To log play_game event
     *
     * @param source   name of the screen from where the game is launched.
     * @param gameCode gameCode of the game
     */
    public static void logPlayGameEvent(@NonNull String source, @NonNull String gameCode) {
        if (!shouldLogEvent) return;
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("game_code", gameCode);
        getFirebaseAnalyticsInstance().logEvent("play_game", bundle);
    }

    /**
     * To log pub_request event
     *
     * @param gameCode     code of the game
     * @param responseCode response code received
     */
    public static void logPubRequestEvent(@NonNull String gameCode, int responseCode) {
        if (!shouldLogEvent) return;
        Bundle bundle = new Bundle();
        bundle.putString("game_code", gameCode);
        bundle.putInt("response_code", responseCode);
        getFirebaseAnalyticsInstance().logEvent("pub_request", bundle);
    }

    /**
     * Log an app event.
     *
     * @param name   Event name.
     * @param params Optional parameters for the event.
     */
    public static void logEvent(@NonNull @Size(max = 40L, min = 1L) String name, @Nullable Bundle params) {
        if (!shouldLogEvent) return;
        getFirebaseAnalyticsInstance().logEvent(name, params);
    }

    /**
     * Log an app event.
     *
     * @param name Event name.
     */
    public static void logEvent(@NonNull @Size(max = 40L, min = 1L) String name) {
        if (!shouldLogEvent) return;
        logEvent(name, null);
    }
}
