/*
 * Opens pushes by passing the raw payload that ZalmeraNotificationExtenderServiceTest.received
 * builds to OneSignal.handleNotificationOpen. Each test then takes the single activity the app
 * started from Robolectric's queue of started activities and checks its class and flags. The cases
 * covered are a blocked version, each win payment status, the contest push types, and any other
 * type.
 */
package co.zalmera.util.notifications;

import android.app.Application;
import android.content.Intent;

import co.zalmera.ZalmeraTestRunner;
import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.contest.view.ContestWinActivity;
import co.zalmera.splash.view.SplashActivity;
import co.zalmera.updateapp.view.UpdateAppActivity;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A tap on a push, through OneSignal to the handler the application registers: the one screen it starts. */
@RunWith(ZalmeraTestRunner.class)
public class ZalmeraNotificationOpenedHandlerTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void aBlockedVersionOpensTheUpdateScreenWhateverTheType() throws Exception {
        // With 3.2.21 on the blocked list, a push that would otherwise open the win screen must
        // open the update screen instead.
        new ZalmeraPreferences().addBlockedVersionName("3.2.21");

        Intent intent = open(new JSONObject().put("type", "contest_win").put("payment_status", "transferred"));

        assertEquals(UpdateAppActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void aTransferredWinOpensTheWinScreenAndAnyOtherWinTheContestHome() throws Exception {
        // "Transferred" is capitalised here and "transferred" lower-case in the first test; the
        // test expects the status to match whatever its case.
        assertEquals(ContestWinActivity.class.getName(),
                open(new JSONObject().put("type", "contest_win").put("payment_status", "Transferred")).getComponent().getClassName());
        assertEquals(ContestHomeActivity.class.getName(),
                open(new JSONObject().put("type", "contest_win").put("payment_status", "accrued")).getComponent().getClassName());
    }

    @Test
    public void contestPushesOpenTheContestHomeAndOthersTheSplash() throws Exception {
        for (String type : new String[]{"contest_info", "share_hashtag", "flash_contest"}) {
            Intent intent = open(new JSONObject().put("type", type));
            // The type is given as the assertion message, so a failure names the push type that
            // went wrong.
            assertEquals(type, ContestHomeActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        }
        Intent intent = open(new JSONObject().put("type", "new_games"));
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The splash screen is started with CLEAR_TOP, unlike the contest and update screens,
        // which use CLEAR_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }

    @Test
    public void aPushWithoutCustomDataStartsNoScreen() throws Exception {
        // Without custom data the raw payload has no "a" object, and no activity may start.
        assertNull(open(null));
    }

    /** Taps a push as OneSignal's open receiver reports it, the app in the background; returns the one activity started. */
    private Intent open(JSONObject additionalData) throws Exception {
        OSNotificationPayload payload = ZalmeraNotificationExtenderServiceTest.received(additionalData).payload;

        OneSignal.handleNotificationOpen(application, new JSONArray().put(new JSONObject(payload.rawPayload)), false,
                payload.notificationID);

        Intent intent = shadowOf(application).getNextStartedActivity();
        // A second poll must find nothing, which proves exactly one activity was started.
        assertNull(shadowOf(application).getNextStartedActivity());
        return intent;
    }
}
