/*
 * Feeds ZalmeraNotificationExtenderService results built by received and checks two things: the
 * boolean it returns, where true hides the push, and what it leaves in ContestPreferences,
 * ShareHashtagPreferences, FlashContestPreferences, ContestNotificationProvider and
 * ZalmeraPreferences. The helpers build the custom data in layers. push sets the app's own pub_id
 * and the type, compatible adds the app-version list, and win adds the contest-win fields for user
 * gzp-7, the user that setUp stores as current. ZalmeraNotificationOpenedHandlerTest reuses
 * received so that both tests work with the same payload shape.
 */
package co.zalmera.util.notifications;

import co.zalmera.R;
import co.zalmera.ZalmeraTestRunner;
import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.contest.util.sharedpreferences.FlashContestPreferences;
import co.zalmera.contest.util.sharedpreferences.ShareHashtagPreferences;
import co.zalmera.provider.database.greendao.ContestNotification;
import co.zalmera.provider.database.greendao.ContestNotificationProvider;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Pushes as OneSignal hands them to the extender: true hides the push, false lets OneSignal show it. */
@RunWith(ZalmeraTestRunner.class)
public class ZalmeraNotificationExtenderServiceTest {

    private ZalmeraNotificationExtenderService service;

    @Before
    public void setUp() {
        service = Robolectric.buildService(ZalmeraNotificationExtenderService.class).create().get();
        // gzp-7 matches the gzp_id that win puts in every win push; the test with gzp-8 depends on
        // the mismatch.
        new ZalmeraPreferences().setUserGzpId("gzp-7");
    }

    @Test
    public void blockVersionAddsAndRemovesTheVersionNameAndIsNeverShown() throws Exception {
        // A status of true adds the version name to the blocked list and false removes it. The
        // push is hidden both times.
        assertTrue(service.onNotificationProcessing(received(push("block_version").put("status", true).put("version_name", "3.2.21"))));
        assertTrue(new ZalmeraPreferences().getBlockedVersionNames().contains("3.2.21"));

        assertTrue(service.onNotificationProcessing(received(push("block_version").put("status", false).put("version_name", "3.2.21"))));
        assertFalse(new ZalmeraPreferences().getBlockedVersionNames().contains("3.2.21"));
    }

    @Test
    public void transferredWinStoresTheWinCardAndShowFlagAndTheNotification() throws Exception {
        // A transferred win with show_on_home_screen stores the amount, reason, share text and
        // show flag for the win card. The push is still shown.
        boolean hidden = service.onNotificationProcessing(received(win("transferred").put("show_on_home_screen", true)));

        assertFalse(hidden);
        ContestPreferences contestPreferences = new ContestPreferences();
        assertEquals(500, contestPreferences.getWinAmount());
        assertEquals("Top score in Bubble Pop", contestPreferences.getWinReason());
        assertEquals("I won 500 playing Bubble Pop", contestPreferences.getWinShareMessage());
        assertTrue(contestPreferences.getShouldShowWinToUser());
        assertStoredNotification("You won!", "500 is on its way");
    }

    @Test
    public void accruedWinIsShownAndStoredForTheNotificationsScreenOnly() throws Exception {
        // Without show_on_home_screen no win card is stored: the reason stays null and the show
        // flag false. The notification is still saved because win sets
        // save_to_notifications_screen to true.
        boolean hidden = service.onNotificationProcessing(received(win("accrued")));

        assertFalse(hidden);
        assertFalse(new ContestPreferences().getShouldShowWinToUser());
        assertNull(new ContestPreferences().getWinReason());
        assertStoredNotification("You won!", "500 is on its way");
    }

    @Test
    public void shareHashtagStoresItsHomeCardAndNotification() throws Exception {
        // Sets both save_to_notifications_screen and show_on_home_screen to true, so the test
        // expects both the home card and a stored notification.
        JSONObject data = compatible(push("share_hashtag")).put("card_title", "Share #BubblePop").put("card_text", "Post it")
                .put("graphic_url", "http://127.0.0.1/tag.png").put("share_text", "#BubblePop").put("end_time", "2030-01-01 00:00:00")
                .put("platform", "twitter").put("save_to_notifications_screen", true).put("show_on_home_screen", true);

        assertFalse(service.onNotificationProcessing(received(data)));

        ShareHashtagPreferences preferences = new ShareHashtagPreferences();
        assertEquals("Share #BubblePop", preferences.getCardTitle());
        assertEquals("#BubblePop", preferences.getShareText());
        assertEquals("twitter", preferences.getPlatform());
        assertStoredNotification("Share #BubblePop", "Post it");
    }

    @Test
    public void flashContestStoresItsHomeCardAndIsShownAsIsShowSays() throws Exception {
        JSONObject data = compatible(push("flash_contest")).put("card_title", "Flash contest").put("card_text", "Ten minutes only")
                .put("graphic_url", "http://127.0.0.1/flash.png").put("game_code", "ninja-jump").put("end_time", "2030-01-01 00:10:00")
                .put("save_to_notifications_screen", false).put("show_on_home_screen", true);

        // The first call gets a copy made through toString before is_show true is added, so the
        // later data.put cannot change it. is_show true shows the push and false hides it.
        assertFalse(service.onNotificationProcessing(received(new JSONObject(data.toString()).put("is_show", true))));
        assertTrue(service.onNotificationProcessing(received(data.put("is_show", false))));

        FlashContestPreferences preferences = new FlashContestPreferences();
        assertEquals("Flash contest", preferences.getCardTitle());
        assertEquals("ninja-jump", preferences.getGameCode());
        // save_to_notifications_screen is false in this push, so no notification row may exist
        // after either call.
        assertTrue(new ContestNotificationProvider().getAll().isEmpty());
    }

    @Test
    public void contestInfoIsShownAsSent() throws Exception {
        // A contest_info push carrying only pub_id and type is shown and saves nothing.
        assertFalse(service.onNotificationProcessing(received(push("contest_info"))));
        assertTrue(new ContestNotificationProvider().getAll().isEmpty());
    }

    @Test
    public void pushesForAnotherPublisherOrUserAreHiddenAndStoreNothing() throws Exception {
        // put replaces the existing key: the first push has a foreign pub_id and the second a
        // gzp_id other than the stored gzp-7. Both are hidden.
        assertTrue(service.onNotificationProcessing(received(win("transferred").put("show_on_home_screen", true).put("pub_id", "other-app"))));
        assertTrue(service.onNotificationProcessing(received(win("transferred").put("show_on_home_screen", true).put("gzp_id", "gzp-8"))));

        assertFalse(new ContestPreferences().getShouldShowWinToUser());
        // Nothing from either push reached the win card; the amount stays at 0.
        assertEquals(0, new ContestPreferences().getWinAmount());
        assertTrue(new ContestNotificationProvider().getAll().isEmpty());
    }

    @Test
    public void aPushWithoutCustomDataIsHidden() throws Exception {
        // With null data the raw payload has no "a" object, because org.json's put removes a key
        // whose value is null.
        assertTrue(service.onNotificationProcessing(received(null)));
    }

    private static JSONObject push(String type) throws Exception {
        // pub_id is read from the app's own string resource, so these pushes count as addressed to
        // this app unless a test overrides the key.
        return new JSONObject().put("pub_id", RuntimeEnvironment.getApplication().getString(R.string.pub_id)).put("type", type);
    }

    private static JSONObject compatible(JSONObject data) throws Exception {
        // 3.2.21 is also the version that the block_version test and the opened-handler test put
        // on the blocked list.
        return data.put("compatible_app_versions", new JSONArray().put("3.2.20").put("3.2.21"));
    }

    private static JSONObject win(String paymentStatus) throws Exception {
        // The amount, reason, card text and share text here are the values that
        // assertStoredNotification and the win assertions compare against.
        return compatible(push("contest_win")).put("gzp_id", "gzp-7").put("amount", 500).put("reason", "Top score in Bubble Pop")
                .put("card_title", "You won!").put("card_text", "500 is on its way").put("graphic_url", "http://127.0.0.1/win.png")
                .put("share_text", "I won 500 playing Bubble Pop").put("payment_status", paymentStatus)
                .put("save_to_notifications_screen", true);
    }

    /** The result OneSignal builds from a push: the sender's custom "a" object becomes additionalData. */
    static OSNotificationReceivedResult received(JSONObject additionalData) throws Exception {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.notificationID = "b2f7f966-d8cc-11e4-bed1-df8f05be55ba";
        payload.title = "Zalmera";
        payload.body = "You have a new update";
        payload.additionalData = additionalData;
        // Mirrors OneSignal's raw push: custom is a JSON string holding the id under "i" and the
        // data under "a". The opened-handler test passes this string to handleNotificationOpen.
        payload.rawPayload = new JSONObject().put("title", payload.title).put("alert", payload.body)
                .put("custom", new JSONObject().put("i", payload.notificationID).put("a", additionalData).toString()).toString();
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        return result;
    }

    private static void assertStoredNotification(String title, String message) {
        List<ContestNotification> notifications = new ContestNotificationProvider().getAll();
        // Exactly one row must exist, so a push saved twice fails here.
        assertEquals(1, notifications.size());
        assertEquals(title, notifications.get(0).getTitle());
        assertEquals(message, notifications.get(0).getMessage());
        // A newly stored notification must be unread, with isRead equal to 0.
        assertEquals(0, notifications.get(0).getIsRead());
    }
}
