/*
 * Checks three secondary screens against the LocalBackend rule: the all-time leaderboards, the
 * profile and the blocked-user screen. Each test first writes the user into ZalmeraPreferences,
 * because the screens read the stored user when they are created. It then builds the activity and
 * waits with LocalBackend.await for the asynchronous load before asserting. The blocked-user test
 * builds its screen twice, switching the stored id in between, so one run covers both staying
 * blocked and being let through.
 */
package co.zalmera;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import co.zalmera.blockuser.BlockUserActivity;
import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.home.view.HomeActivity;
import co.zalmera.leaderboards.view.LeaderboardsActivity;
import co.zalmera.profile.ProfileActivity;
import co.zalmera.sdk.main.LocalBackend;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static co.zalmera.Screens.loaded;
import static co.zalmera.Screens.open;
import static co.zalmera.Screens.shown;
import static co.zalmera.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Leaderboards, profile and blocked user, against the backend replacement. */
@RunWith(ZalmeraTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SideScreensTest {

    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, but this object writes the same stored preferences the
     * activities read. Whatever is set here before an activity is built decides what that activity
     * shows.
     */
    private final ZalmeraPreferences preferences = new ZalmeraPreferences();

    @Test
    public void leaderboardsShowAllTimeWinnersTopThreeInOneRowAndMarkTheOwnWin() throws Exception {
        // The stored id decides which entry counts as the user's own; the size check below expects
        // that to be the second-ranked entry.
        preferences.setUserGzpId("u-1003");
        Activity leaderboards = open(LeaderboardsActivity.class, LeaderboardsActivity.generateExtras(null));
        RecyclerView rows = leaderboards.findViewById(R.id.leaderboards_recycler_view);
        // The list fills only after the backend answers, so this polls until the recycler is
        // visible and has a child. Asserting earlier would see an empty list.
        LocalBackend.await(() -> rows.isShown() && rows.getChildCount() > 0);

        List<String> shown = new ArrayList<>();
        // texts collects a row's texts, and the list's toString gives the "[a, b, c]" form
        // compared below. The top three share the first row, which therefore carries nine values,
        // so five children cover seven ranks.
        for (int i = 0; i < rows.getChildCount(); i++) shown.add(texts(rows.getChildAt(i)).toString());
        assertEquals(List.of("[1, Zoya Khan, Rs. 210, 2, Meera Shah, Rs. 150, 3, Ravi Kumar, Rs. 100]", "[4, Asha Rao, Rs. 50]",
                "[5, Kabir Singh, Rs. 45]", "[6, Dev Patel, Rs. 20]", "[7, Ira Das, Rs. 10]"), shown);
        TextView ownName = shown(leaderboards, "Meera Shah");
        TextView otherName = shown(leaderboards, "Zoya Khan");
        // Dividing the pixel size by scaledDensity turns it back into sp. At xhdpi with the
        // default font scale, scaledDensity is 2, so 44 px becomes 22 sp. The own entry must be 2
        // sp larger than the others, and 0.01 absorbs float rounding.
        assertEquals(22f, ownName.getTextSize() / ownName.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(20f, otherName.getTextSize() / otherName.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void profileShowsTheStoredNamePhoneAndPhoto() throws Exception {
        // The photo URL points at the local backend's server, so the image request can actually
        // complete; the setters chain on the same preferences.
        preferences.setUserName("Asha Rao").setUserPhoneNumber("+919800000001").setUserProfileImageUrl(backend.server().baseUrl() + "img/user-u-1001.png");

        // setup() takes the activity through create, start and resume, so the name and phone are
        // already bound when the assertions run.
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        assertEquals("Asha Rao", profile.<TextView>findViewById(R.id.tv_name).getText().toString());
        assertEquals("+919800000001", profile.<TextView>findViewById(R.id.tv_phone).getText().toString());
        // Name and phone come straight from preferences, but the image arrives over the network,
        // so only the image is awaited.
        LocalBackend.await(() -> loaded(profile.<ImageView>findViewById(R.id.iv_profile)));
    }

    @Test
    public void blockedUserStaysUntilTheServerUnblocksAndItsButtonsOpenHomeAndLeaderboards() throws Exception {
        preferences.setUserGzpId("u-1006"); // blocked on the server
        Activity blocked = Robolectric.buildActivity(BlockUserActivity.class).setup().get();
        // The blocked flag lands in preferences once the server's answer is handled. Waiting on it
        // makes sure the check finished before the test asserts that no screen was started.
        LocalBackend.await(preferences::getIsUserBlocked);
        // Runs anything the answer posted to the main thread, so a navigation scheduled after the
        // check would show up in the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(blocked).getNextStartedActivity());

        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // leaderboards start.
        blocked.findViewById(R.id.button_new_game).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(blocked).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take one click at a time
        blocked.findViewById(R.id.button_leaderboards).performClick();
        assertEquals(LeaderboardsActivity.class.getName(), shadowOf(blocked).getNextStartedActivity().getComponent().getClassName());

        // A second screen, built with an id the server does not block, covers the path where the
        // user is let through.
        preferences.setUserGzpId("u-1001");
        Activity unblocked = Robolectric.buildActivity(BlockUserActivity.class).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity below can still read it.
        LocalBackend.await(() -> shadowOf(unblocked).peekNextStartedActivity() != null);
        assertEquals(ContestHomeActivity.class.getName(), shadowOf(unblocked).getNextStartedActivity().getComponent().getClassName());
        // Checks that the flag stored by the first half was cleared, not only that navigation
        // happened.
        assertFalse(preferences.getIsUserBlocked());
    }
}
