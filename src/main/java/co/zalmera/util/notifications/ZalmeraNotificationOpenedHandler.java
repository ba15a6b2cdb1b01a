/*
 * Routes a tap on a OneSignal notification to a screen. If the running version is in the blocked
 * set kept by the extender service, the update screen opens and nothing else is checked. Otherwise
 * the type, and for contest wins the payment status, in the push's custom data pick the activity.
 * Each screen is started from the application context.
 */
package co.zalmera.util.notifications;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import co.zalmera.ZalmeraApplication;
import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.contest.view.ContestWinActivity;
import co.zalmera.splash.view.SplashActivity;
import co.zalmera.updateapp.view.UpdateAppActivity;
import co.zalmera.util.ZalmeraLog;
import co.zalmera.util.PackageUtils;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalmeraNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    private final String LOG_TAG = ZalmeraNotificationOpenedHandler.class.getSimpleName();

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Set<String> blockedVersionNames = new ZalmeraPreferences().getBlockedVersionNames();
        // Checked before the payload is read, so on a blocked version even a push with no custom
        // data leads to the update screen.
        if (blockedVersionNames != null && blockedVersionNames.contains(PackageUtils.getVersionName())) {
            navigateToUpdateApp();
            return;
        }
        OSNotificationPayload payload = result.notification.payload;
        ZalmeraLog.d(LOG_TAG, "rawPayload: " + payload.rawPayload);
        JSONObject additionalData = payload.additionalData;
        ZalmeraLog.d(LOG_TAG, "additionalData: " + additionalData);
        // A push without custom data has no type either, so as below no screen is started.
        if (additionalData == null) return;
        try {
            String type = additionalData.getString("type");
            switch (type) {
                case "contest_win":
                    String paymentStatus = additionalData.getString("payment_status");
                    // Compared ignoring case, unlike the exact match in the extender service, so
                    // TRANSFERRED here still opens the win screen.
                    if (paymentStatus.equalsIgnoreCase("transferred")) {
                        navigateToContestWin();
                    } else {
                        navigateToContest();
                    }
                    break;
                case "contest_info":
                case "share_hashtag":
                case "flash_contest":
                    navigateToContest();
                    break;
                // Any type not listed above opens the splash screen.
                default:
                    navigateToSplash();
                    break;
            }
        } catch (JSONException e) {
            // A missing type or payment_status opens no screen; the error reaches only the local
            // warning log.
            ZalmeraLog.w(e);
        }
    }

    private void navigateToUpdateApp() {
        Intent intent = new Intent(getContext(), UpdateAppActivity.class);
        // CLEAR_TASK empties the existing task, leaving the update screen as its only activity;
        // contest home does the same, while splash and contest win use CLEAR_TOP instead.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(intent);
    }

    private void navigateToSplash() {
        Intent intent = new Intent(getContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
    }

    private void navigateToContest() {
        Intent intent = new Intent(getContext(), ContestHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(intent);
    }

    private void navigateToContestWin() {
        Intent intent = new Intent(getContext(), ContestWinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
    }

    /**
     * The application context has no activity task of its own, which is why each intent above
     * carries FLAG_ACTIVITY_NEW_TASK.
     */
    @NonNull
    private Context getContext() {
        return ZalmeraApplication.getInstance();
    }
}
