/*
 * Checks Zalmera.init's argument checks and the settings it keeps from a ZalmeraConfig. A null
 * context or key throws NullPointerException and an empty key throws IllegalArgumentException;
 * after such a refusal, ZalmeraProvider can't be constructed until a good init. A null config
 * restores the defaults, and out-of-range values fall back to them. Each init replaces the
 * settings of the previous one.
 */
package co.zalmera.sdk.main;

import android.content.Context;

import co.zalmera.ZalmeraTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Zalmera.init: its argument checks and the configuration it keeps. */
@RunWith(ZalmeraTestRunner.class)
public class ZalmeraInitTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void badArgumentsAreRefusedAndLeaveTheSdkUninitialized() {
        // Each bad argument is refused with its own exception type before any setting is kept.
        assertThrows(NullPointerException.class, () -> Zalmera.init(null, "pub", null));
        assertThrows(NullPointerException.class, () -> Zalmera.init(context, null, null));
        assertThrows(IllegalArgumentException.class, () -> Zalmera.init(context, "", null));
        // the application's own init had succeeded; a refused init leaves the SDK unusable
        assertThrows(IllegalStateException.class, ZalmeraProvider::new);

        // A good init makes ZalmeraProvider constructible again and records the publisher id.
        Zalmera.init(context, "pub", null);
        new ZalmeraProvider();
        assertEquals("pub", Zalmera.getPublisherId());
    }

    @Test
    public void nullConfigGivesTheDefaultsOfZalmeraConfig() {
        ZalmeraConfig config = new ZalmeraConfig();
        config.criticalStorageThreshold = 0.5f;
        config.minimumGamesToPreserve = 7;
        config.allowGameAutoUpdateOverMeteredConnection = false;
        config.language = "pt";
        // Every value set here is kept as given: threshold 0.5, 7 games, no auto-update over
        // metered connections, and language "pt".
        Zalmera.init(context, "pub", config);
        assertEquals(0.5f, Zalmera.getCriticalStorageThreshold(), 0f);
        assertEquals(7, Zalmera.getMinimumGamesToPreserve());
        assertFalse(Zalmera.isGameAutoUpdateOverMeteredConnectionAllowed());
        assertEquals("pt", Zalmera.getLanguage());

        // A null config after the custom one resets each of these settings to its default:
        // threshold 0.15, 2 games, auto-update over metered connections allowed, and language
        // "en".
        Zalmera.init(context, "pub", null);

        assertEquals(0.15f, Zalmera.getCriticalStorageThreshold(), 0f);
        assertEquals(2, Zalmera.getMinimumGamesToPreserve());
        assertTrue(Zalmera.isGameAutoUpdateOverMeteredConnectionAllowed());
        assertEquals("en", Zalmera.getLanguage());
    }

    @Test
    public void outOfRangeSettingsFallBack() {
        ZalmeraConfig config = new ZalmeraConfig();
        // A threshold of 0.1 and a negative game count both revert to their defaults, and the
        // language "de" becomes "en", unlike "pt" above.
        config.criticalStorageThreshold = 0.1f;
        config.minimumGamesToPreserve = -1;
        config.language = "de";
        Zalmera.init(context, "pub", config);
        assertEquals(0.15f, Zalmera.getCriticalStorageThreshold(), 0f);
        assertEquals(2, Zalmera.getMinimumGamesToPreserve());
        assertEquals("en", Zalmera.getLanguage());

        // A threshold of 0.9 falls back to the default as well, but 0 games is kept, so only the
        // negative count was out of range.
        config.criticalStorageThreshold = 0.9f;
        config.minimumGamesToPreserve = 0;
        Zalmera.init(context, "pub", config);
        assertEquals(0.15f, Zalmera.getCriticalStorageThreshold(), 0f);
        assertEquals(0, Zalmera.getMinimumGamesToPreserve());
    }
}
