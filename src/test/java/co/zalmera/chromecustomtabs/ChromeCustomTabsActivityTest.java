/*
 * Checks the landing screen's two outcomes when no custom-tabs service can be bound. Online, it
 * sends an ACTION_VIEW intent for the landing page and finishes; offline, it shows an offline
 * dialog whose negative button closes the screen. Before each test the bind is refused. Each test
 * then advances the main looper by 30 seconds, so the screen's delayed step has run before
 * anything is checked.
 */
package co.zalmera.chromecustomtabs;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import co.zalmera.ZalmeraTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The landing screen on a device without Chrome: its custom tabs service cannot be bound and the package is absent. */
@RunWith(ZalmeraTestRunner.class)
public class ChromeCustomTabsActivityTest {

    /**
     * The application shadow controls both which service binds fail and what connectivity reports.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void noChrome() {
        // Declaring the action unbindable makes any bind for that custom-tabs action fail, as on a
        // device without the browser's service.
        shadowOf(application).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
    }

    @Test
    public void afterTheGifItOpensTheLandingPageInTheBrowserAndFinishes() {
        ChromeCustomTabsActivity activity = Robolectric.buildActivity(ChromeCustomTabsActivity.class).setup().get();
        // Right after setup the screen is still open, so the navigation checked later comes only
        // from the delayed step.
        assertFalse(activity.isFinishing());

        // idleFor runs every main-looper task due within 30 seconds of simulated time, including
        // the delayed step that follows the animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Uri equality compares the full string form, so the path and the id query must match
        // exactly.
        assertEquals(Uri.parse("https://games.zalmera.com/?id=zalmera-app"), intent.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineItSaysSoAfterTheGifAndCancelCloses() {
        // A null active network is what the connectivity shadow reports as offline, which sends
        // the screen down the dialog branch.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChromeCustomTabsActivity activity = Robolectric.buildActivity(ChromeCustomTabsActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("YOU'RE OFFLINE", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Please check your network connection and try again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // When offline, no browser intent is sent at all; the dialog is the only outcome.
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the button click posted to the main thread, so that the finish can be
        // observed.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}
