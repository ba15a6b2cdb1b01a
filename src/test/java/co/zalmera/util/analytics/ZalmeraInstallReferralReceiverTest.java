/*
 * Sends the INSTALL_REFERRER broadcast to this package, runs the main looper so the receiver
 * declared for it handles the broadcast, and checks that the referrer string was stored under
 * install_referrer in zalmera_shared_preferences.
 */
package co.zalmera.util.analytics;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import co.zalmera.ZalmeraTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Play Store's install referrer broadcast, delivered to the receiver the manifest declares. */
@RunWith(ZalmeraTestRunner.class)
public class ZalmeraInstallReferralReceiverTest {

    @Test
    public void storesTheReferrerOfTheBroadcast() {
        Application application = RuntimeEnvironment.getApplication();

        application.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(application.getPackageName())
                .putExtra("referrer", "utm_source=friend&utm_medium=invite&utm_campaign=contest"));
        // Robolectric queues broadcast delivery on the main looper; idling it runs the receiver
        // before the assertion reads the preferences.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("utm_source=friend&utm_medium=invite&utm_campaign=contest", application
                .getSharedPreferences("zalmera_shared_preferences", Context.MODE_PRIVATE).getString("install_referrer", null));
    }
}
