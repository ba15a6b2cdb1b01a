package co.zalmera.util.notifications;

import android.app.Application;
import android.content.Intent;

import co.zalmera.ZalmeraTestRunner;
import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.contest.view.ContestWinActivity;
import co.zalmera.splash.view.SplashActivity;
import co.zalmera.updateapp.view.UpdateAppActivity;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A tap on a push, as OneSignal reports it to the handler the application registers: the screen it starts. */
@RunWith(ZalmeraTestRunner.class)
public class ZalmeraNotificationOpenedHandlerTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void aBlockedVersionOpensTheUpdateScreenWhateverTheType() throws Exception {
        new ZalmeraPreferences().addBlockedVersionName("3.2.21");

        Intent intent = open(new JSONObject().put("type", "contest_win").put("payment_status", "transferred"));

        assertEquals(UpdateAppActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void aTransferredWinOpensTheWinScreenAndAnyOtherWinTheContestHome() throws Exception {
        assertEquals(ContestWinActivity.class.getName(),
                open(new JSONObject().put("type", "contest_win").put("payment_status", "Transferred")).getComponent().getClassName());
        assertEquals(ContestHomeActivity.class.getName(),
                open(new JSONObject().put("type", "contest_win").put("payment_status", "accrued")).getComponent().getClassName());
    }

    @Test
    public void contestPushesOpenTheContestHomeAndOthersTheSplash() throws Exception {
        for (String type : new String[]{"contest_info", "share_hashtag", "flash_contest"}) {
            Intent intent = open(new JSONObject().put("type", type));
            assertEquals(type, ContestHomeActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        }
        Intent intent = open(new JSONObject().put("type", "new_games"));
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }

    /** Hands the handler the open result OneSignal builds for a tapped push, and returns the one activity it started. */
    private Intent open(JSONObject additionalData) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = ZalmeraNotificationExtenderServiceTest.received(additionalData).payload;
        result.notification.shown = true;

        new ZalmeraNotificationOpenedHandler().notificationOpened(result);

        Intent intent = shadowOf(application).getNextStartedActivity();
        assertNull(shadowOf(application).getNextStartedActivity());
        return intent;
    }
}
