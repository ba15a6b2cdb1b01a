/*
 * Filters incoming OneSignal pushes before display and stores their contents for the app.
 * onNotificationProcessing requires custom data whose pub_id matches the app's own string
 * resource, then dispatches on its type to blocked-version bookkeeping or one of the contest
 * handlers, which write preferences and notification rows. The boolean returned decides display:
 * true keeps OneSignal from showing the push, false lets it appear. The contest handlers share one
 * lazily created notification provider and the same app-version gate.
 */
package co.zalmera.util.notifications;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;

import co.zalmera.ZalmeraApplication;
import co.zalmera.R;
import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.contest.util.sharedpreferences.FlashContestPreferences;
import co.zalmera.contest.util.sharedpreferences.ShareHashtagPreferences;
import co.zalmera.provider.database.greendao.ContestNotification;
import co.zalmera.provider.database.greendao.ContestNotificationProvider;
import co.zalmera.util.ZalmeraLog;
import co.zalmera.util.PackageUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZalmeraNotificationExtenderService extends NotificationExtenderService {

    private final String LOG_TAG = ZalmeraNotificationExtenderService.class.getSimpleName();

    private ContestNotificationProvider contestNotificationProvider;

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult result) {
        OSNotificationPayload payload = result.payload;
        ZalmeraLog.d(LOG_TAG, "rawPayload: " + payload.rawPayload);
        JSONObject additionalData = payload.additionalData;
        ZalmeraLog.d(LOG_TAG, "additionalData: " + additionalData);
        // A push without custom data has no pub_id either, so it is dropped like one missing it.
        if (additionalData == null) return true;
        String type;
        try {
            // getString throws JSONException when pub_id or type is absent; that lands in the
            // catch below and hides the push.
            String pubId = additionalData.getString("pub_id");
            // The pub_id must equal the app's string resource exactly. On a mismatch the error is
            // reported to Crashlytics, also printed locally, and the push is hidden.
            if (!pubId.equals(ZalmeraApplication.getInstance().getString(R.string.pub_id))) {
                CrashlyticsHelper.logException(new Exception("pubId does not match"), true);
                return true;
            }
            type = additionalData.getString("type");
        } catch (JSONException e) {
            ZalmeraLog.w(e);
            return true;
        }
        // An empty type string hides the push. An unknown non-empty type falls out of the switch
        // and is displayed unchanged.
        if (type.isEmpty()) return true;
        switch (type) {
            // Maintains the blocked-version set read by the open handler: status true adds
            // version_name and false removes it. For example, status true with version_name X
            // makes a tap on any later push open the update screen while the running version is X.
            // These pushes themselves are never displayed.
            case "block_version":
                boolean status;
                String versionName;
                try {
                    status = additionalData.getBoolean("status");
                    versionName = additionalData.getString("version_name");
                } catch (JSONException e) {
                    ZalmeraLog.w(e);
                    return true;
                }
                // A null or empty version_name changes nothing in the set, and the push is still
                // hidden.
                if (TextUtils.isEmpty(versionName)) return true;

                ZalmeraPreferences zalmeraPreferences = new ZalmeraPreferences();
                if (status) {
                    zalmeraPreferences.addBlockedVersionName(versionName);
                } else {
                    zalmeraPreferences.removeBlockedVersionName(versionName);
                }
                return true;
            case "contest_win":
                return processContestWinNotificationData(additionalData);
            case "contest_info":
                return processContestInfoNotificationData(additionalData);
            case "share_hashtag":
                return processShareHashtagNotificationData(additionalData);
            case "flash_contest":
                return processFlashContestNotificationData(additionalData);
        }
        // Reached only for a non-empty type with no case above; returning false lets OneSignal
        // display the push as sent.
        return false;
    }

    /**
     * Handles a contest win. It gates on app version and the stored user id, then reads all card
     * fields and payment_status up front. It records the win for the home screen only when payment
     * is transferred, optionally saves a notification row, and reports whether to hide the push.
     * save_to_notifications_screen is read after the win preferences are written, so if it is
     * missing those writes remain but the push is hidden.
     */
    private boolean processContestWinNotificationData(@NonNull JSONObject additionalData) {
        try {
            Set<String> compatibleAppVersions = new HashSet<>();
            JSONArray jsonArray = additionalData.getJSONArray("compatible_app_versions");
            // Matching is by exact string: the running version must appear verbatim in
            // compatible_app_versions, so an empty array hides the push on every version.
            for (int i = 0; i < jsonArray.length(); i++) {
                compatibleAppVersions.add(jsonArray.getString(i));
            }

            String currentAppVersion = PackageUtils.getVersionName();
            // A null version name from PackageUtils is handled the same as one missing from the
            // list.
            if (currentAppVersion == null || !compatibleAppVersions.contains(currentAppVersion)) {
                // Don't process notification since app version does not match.
                return true;
            }
            String gzpId = additionalData.getString("gzp_id");
            // A win push targets one user: unless gzp_id equals the stored user id, the win is
            // ignored and reported to Crashlytics.
            if (!gzpId.equals(new ZalmeraPreferences().getUserGzpId())) {
                CrashlyticsHelper.logException(new Exception("gzpId does not match"), true);
                return true;
            }
            int amount = additionalData.getInt("amount");
            String reason = additionalData.getString("reason");
            String cardTitle = additionalData.getString("card_title");
            String cardText = additionalData.getString("card_text");
            String graphicUrl = additionalData.getString("graphic_url");
            String shareText = additionalData.getString("share_text");
            String paymentRequestStatus = additionalData.getString("payment_status");
            String paymentStatus;
            // Only the three known status strings pass; anything else, including a different
            // letter case, is reported, and the push is hidden before any state changes.
            switch (paymentRequestStatus) {
                case "none":
                    paymentStatus = "none";
                    break;
                case "accrued":
                    paymentStatus = "accrued";
                    break;
                case "transferred":
                    paymentStatus = "transferred";
                    break;
                default:
                    CrashlyticsHelper.logException(new IllegalArgumentException("Invalid payment_status: " + paymentRequestStatus), true);
                    return true;
            }
            // Only a transferred payment touches ContestPreferences, and the show-win flag is set
            // whenever it does. The card details are stored only when show_on_home_screen is true,
            // with an expiry one day after receipt: received at t ms, the expiry is t + 86400000.
            if (paymentStatus.equals("transferred")) {
                boolean showOnHomeScreen = additionalData.getBoolean("show_on_home_screen");
                ContestPreferences contestWinPreferences = new ContestPreferences();
                if (showOnHomeScreen) {
                    contestWinPreferences.setPaymentStatus(paymentStatus)
                            .setWinAmount(amount)
                            .setWinReason(reason)
                            .setPaymentAccruedCardTitle(cardTitle)
                            .setPaymentAccruedCardMessage(cardText)
                            .setWinGraphicImageUrl(graphicUrl)
                            .setWinShareMessage(shareText)
                            .setWinTransferredExpiryTime(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
                }
                contestWinPreferences.setShouldShowWinToUser(true);
            }
            boolean saveToNotificationsScreen = additionalData.getBoolean("save_to_notifications_screen");
            if (saveToNotificationsScreen) {
                ContestNotification contestNotification = new ContestNotification(System.currentTimeMillis(), cardTitle, cardText, graphicUrl, 0);
                getContestNotificationProvider().insertOrUpdate(contestNotification);
            }
            // Worked outcomes: none returns true, so the push stays hidden; accrued and
            // transferred return false, so OneSignal shows it.
            return !paymentStatus.equals("accrued") && !paymentStatus.equals("transferred");
        } catch (JSONException e) {
            // A missing or mistyped key in any read ends here. The error is reported, the push is
            // hidden, and only the writes made before the failing read remain.
            CrashlyticsHelper.logException(e, true);
            return true;
        }
    }

    /**
     * Created on first use, then reused by every later contest push that this service instance
     * handles.
     */
    @NonNull
    private ContestNotificationProvider getContestNotificationProvider() {
        if (contestNotificationProvider == null) {
            contestNotificationProvider = new ContestNotificationProvider();
        }
        return contestNotificationProvider;
    }

    /**
     * contest_info pushes get no processing here and are always displayed.
     */
    private boolean processContestInfoNotificationData(@NonNull JSONObject additionalData) {
        return false;
    }

    /**
     * Uses the same version gate as the win handler but has no user check. It saves the card to
     * the notifications list if asked, and to ShareHashtagPreferences if it is to show on home,
     * then lets the push display. The notification row is inserted before show_on_home_screen is
     * read, so a missing flag leaves the row saved while the push is hidden.
     */
    private boolean processShareHashtagNotificationData(@NonNull JSONObject additionalData) {
        try {
            Set<String> compatibleAppVersions = new HashSet<>();
            JSONArray jsonArray = additionalData.getJSONArray("compatible_app_versions");
            for (int i = 0; i < jsonArray.length(); i++) {
                compatibleAppVersions.add(jsonArray.getString(i));
            }

            String currentAppVersion = PackageUtils.getVersionName();
            if (currentAppVersion == null || !compatibleAppVersions.contains(currentAppVersion)) {
                // Don't process notification since app version does not match.
                return true;
            }

            String cardTitle = additionalData.getString("card_title");
            String cardText = additionalData.getString("card_text");
            String graphicUrl = additionalData.getString("graphic_url");
            String shareText = additionalData.getString("share_text");
            // end_time and platform are stored as raw strings; nothing here parses or checks them.
            String endTime = additionalData.getString("end_time");
            String platform = additionalData.getString("platform");
            boolean saveToNotificationsScreen = additionalData.getBoolean("save_to_notifications_screen");
            if (saveToNotificationsScreen) {
                ContestNotification contestNotification = new ContestNotification(System.currentTimeMillis(), cardTitle, cardText, graphicUrl, 0);
                getContestNotificationProvider().insertOrUpdate(contestNotification);
            }
            boolean showOnHomeScreen = additionalData.getBoolean("show_on_home_screen");
            if (showOnHomeScreen) {
                ShareHashtagPreferences shareHashtagPreferences = new ShareHashtagPreferences();
                shareHashtagPreferences.setCardTitle(cardTitle)
                        .setMessage(cardText)
                        .setGraphicImageUrl(graphicUrl)
                        .setShareText(shareText)
                        .setEndTime(endTime)
                        .setPlatform(platform);
            }

            return false;
        } catch (JSONException e) {
            CrashlyticsHelper.logException(e, true);
            return true;
        }
    }

    /**
     * Follows the share-hashtag flow, but stores a game_code instead of share text and platform,
     * writing into FlashContestPreferences.
     */
    private boolean processFlashContestNotificationData(@NonNull JSONObject additionalData) {
        try {
            Set<String> compatibleAppVersions = new HashSet<>();
            JSONArray jsonArray = additionalData.getJSONArray("compatible_app_versions");
            for (int i = 0; i < jsonArray.length(); i++) {
                compatibleAppVersions.add(jsonArray.getString(i));
            }

            String currentAppVersion = PackageUtils.getVersionName();
            if (currentAppVersion == null || !compatibleAppVersions.contains(currentAppVersion)) {
                // Don't process notification since app version does not match.
                return true;
            }

            String cardTitle = additionalData.getString("card_title");
            String cardText = additionalData.getString("card_text");
            String graphicUrl = additionalData.getString("graphic_url");
            String gameCode = additionalData.getString("game_code");
            String endTime = additionalData.getString("end_time");
            boolean saveToNotificationsScreen = additionalData.getBoolean("save_to_notifications_screen");
            if (saveToNotificationsScreen) {
                ContestNotification contestNotification = new ContestNotification(System.currentTimeMillis(), cardTitle, cardText, graphicUrl, 0);
                getContestNotificationProvider().insertOrUpdate(contestNotification);
            }
            boolean showOnHomeScreen = additionalData.getBoolean("show_on_home_screen");
            if (showOnHomeScreen) {
                FlashContestPreferences flashContestPreferences = new FlashContestPreferences();
                flashContestPreferences.setCardTitle(cardTitle)
                        .setMessage(cardText)
                        .setGraphicImageUrl(graphicUrl)
                        .setGameCode(gameCode)
                        .setEndTime(endTime);
            }
            // is_show decides display and is inverted for OneSignal: is_show true returns false,
            // so the push is shown, and false hides it. Because it is read last, a missing is_show
            // throws only after both writes above have happened.
            return !additionalData.getBoolean("is_show");
        } catch (JSONException e) {
            CrashlyticsHelper.logException(e, true);
            return true;
        }
    }
}
