/*
 * Builds CopyLinkToClipboardActivity through Robolectric's full setup, once with a link created by
 * createIntent and once with a bare intent. It then checks the system clipboard, the latest toast,
 * and that the activity finishes in both cases.
 */
package co.zalmera.util;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import co.zalmera.ZalmeraTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ZalmeraTestRunner.class)
public class CopyLinkToClipboardActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Taken from the application, so it sees whatever the activity wrote to the clipboard.
     */
    private final ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);

    @Test
    public void copiesTheLinkUnderTheAppLabelAndFinishes() {
        String link = "http://127.0.0.1:8080/g/bubble-pop/index.html";

        CopyLinkToClipboardActivity activity = Robolectric.buildActivity(CopyLinkToClipboardActivity.class,
                CopyLinkToClipboardActivity.createIntent(application, link)).setup().get();

        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The clip's label must be the app's own label, resolved from labelRes.
        assertEquals(application.getString(application.getApplicationInfo().labelRes), clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutALinkItLeavesTheClipboardAndStillFinishes() {
        CopyLinkToClipboardActivity activity = Robolectric.buildActivity(CopyLinkToClipboardActivity.class,
                new Intent(application, CopyLinkToClipboardActivity.class)).setup().get();

        // The activity must not write any clip when the intent has no link, but it still finishes.
        assertFalse(clipboard.hasPrimaryClip());
        assertTrue(activity.isFinishing());
    }
}
