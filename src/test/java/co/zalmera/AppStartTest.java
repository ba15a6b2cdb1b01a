/*
 * Robolectric tests that start the app from its launcher intent against a local backend and check
 * which screen the splash leads to, then open every app screen in the manifest directly. Each test
 * sets preferences or build values before launching, because the splash reads them at start.
 * LaunchApp.settle finds the screen reached, LaunchApp.dump renders its views as text, and the
 * assertions search that text for quoted labels. The fixed qualifiers give every test the same
 * screen size.
 */
package co.zalmera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.contest.view.ContestLeaderboardsActivity;
import co.zalmera.contest.view.ContestWinnerActivity;
import co.zalmera.contest.view.PrizeRulesActivity;
import co.zalmera.createcontests.model.ContestDareResponseDTO;
import co.zalmera.createcontests.view.ContestDaresActivity;
import co.zalmera.createcontests.view.ContestInviteFriendsActivity;
import co.zalmera.createcontests.view.ContestTimeActivity;
import co.zalmera.createcontests.view.PrivateContestConfirmActivity;
import co.zalmera.gamecollection.view.GameCollectionActivity;
import co.zalmera.home.view.HomeActivity;
import co.zalmera.leaderboards.view.LeaderboardsActivity;
import co.zalmera.login.view.LoginActivity;
import co.zalmera.login.view.LoginView;
import co.zalmera.playgame.view.PlayGameActivity;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.database.greendao.HomeGameProvider;
import co.zalmera.sdk.main.LocalBackend;
import co.zalmera.updateapp.view.UpdateAppActivity;
import co.zalmera.util.CopyLinkToClipboardActivity;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static co.zalmera.Screens.onAPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash's routes against the backend replacement (home with its contest card, the update screen and
 * its button, contest home), and every screen of the manifest opening.
 */
@RunWith(ZalmeraTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    /**
     * A JUnit rule on a per-test field, so each test gets its own backend; its baseUrl is what
     * served image URLs are checked against.
     */
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity launch() throws Exception {
        // The intent a home screen sends, restricted to this package so only the app's launcher
        // activity can answer it.
        return LaunchApp.settle(app, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    }

    /**
     * Lets frames pass until the screen's view dump holds this line part: settle takes a screen that stood still 3 s
     * as the one reached, and on a slow machine a backend answer the screen waits for can come later.
     */
    private static void awaitShown(Activity activity, String part) throws InterruptedException {
        // Each poll first runs pending main-thread work through Screens.idle, then searches a
        // fresh dump, since the awaited text appears only after queued callbacks run.
        LocalBackend.await(() -> {
            Screens.idle();
            return LaunchApp.dump(activity.getWindow().getDecorView(), "").contains(part);
        });
    }

    @Test
    public void splashLeadsToHomeWithTheBackendsGamesAndItsContestCardOnce() throws Exception {
        ShadowBuild.setTags("release-keys"); // not rooted: contests can be offered

        Activity home = launch();

        assertEquals(HomeActivity.class, home.getClass());
        // The card must already show on the screen settle returned, before any waiting.
        assertTrue(home.findViewById(R.id.contest_layout).isShown());
        assertEquals("Win over Rs.195 in contests today!", home.<TextView>findViewById(R.id.contest_message_text_view).getText().toString());
        awaitShown(home, "\"Ninja Jump\""); // the last feed
        String screen = LaunchApp.dump(home.getWindow().getDecorView(), "");
        // Quoting each title matches whole labels only, not text that merely contains it.
        for (String text : new String[] {"Bubble Pop", "Puzzle", "Word Quest", "Sudoku Daily", "Action", "Street Racer", "Ninja Jump"})
            assertTrue(text, screen.contains('"' + text + '"'));
        // Every stored game's thumbnail must point at the local backend, showing the home list was
        // filled from its answer.
        for (HomeGame game : new HomeGameProvider().getAll())
            assertTrue(game.getThumbnailUrl(), game.getThumbnailUrl().startsWith(backend.server().baseUrl()));
        // A second home screen, built directly after the first, hides the card, so the card is
        // offered once.
        assertFalse(Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.contest_layout).isShown());
    }

    @Test
    public void splashLeadsToUpdateWhenTheVersionIsBlockedAndItsButtonOpensTheStoreListing() throws Exception {
        // With the running version name in the blocked set, the splash must send the user to the
        // update screen instead of home.
        new ZalmeraPreferences().setBlockedVersionNames(Collections.singleton("3.2.21"));

        Activity update = launch();

        assertEquals(UpdateAppActivity.class, update.getClass());
        update.findViewById(R.id.button_update).performClick();
        // getNextStartedActivity returns the intent the click started, which
        // navigateToPlayStoreListing builds from the package name.
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=co.zalmera"), store.getData());
        // The same click also finishes the screen.
        assertTrue(update.isFinishing());
    }

    @Test
    public void splashLeadsToContestHomeWhenContestsAreOnAndAPhoneIsStored() throws Exception {
        onAPhone("Xiaomi");
        // With a phone number and user id stored and the contest flag set, the splash goes to
        // contest home rather than home.
        new ZalmeraPreferences().setUserPhoneNumber("+919800000001").setUserGzpId("u-1001");
        new ContestPreferences().setIsContestEnabled(true); // as an earlier start's contests/list left it

        Activity contestHome = launch();

        assertEquals(ContestHomeActivity.class, contestHome.getClass());
        assertFalse(contestHome.isFinishing());
        // Waits for the total prize that the backend sends, shown in the dump under the view's id.
        awaitShown(contestHome, "#tvTotalPrize \"Rs. 950\"");
    }

    @Test
    public void everyScreenOfTheManifestOpensWithTheExtrasItsCallersPass() throws Exception {
        onAPhone("Xiaomi");
        new ZalmeraPreferences().setUserPhoneNumber("+919800000001").setUserGzpId("u-1001");
        // The bundles build on each other: duration copies game's three keys and adds a duration,
        // and dare copies those four and adds a parsed dare, so each later screen also gets the
        // earlier screens' keys.
        Bundle game = new Bundle();
        game.putString("game_name", "Bubble Pop");
        game.putString("game_url", backend.server().baseUrl() + "img/bubble-pop-thumb.png");
        game.putString("game_code", "bubble-pop");
        Bundle duration = new Bundle(game);
        duration.putString("game_duration", "5 MINS");
        Bundle dare = new Bundle(duration);
        dare.putParcelable("game_dare", new Gson().fromJson("{\"id\":1,\"text\":\"Coffee\"}", ContestDareResponseDTO.Dare.class));
        Bundle contest = new Bundle();
        contest.putString("contest_id", "c-101");
        Map<Class<?>, Bundle> extras = new HashMap<>();
        // Screens left out of this map are opened with no extras.
        extras.put(LoginActivity.class, LoginActivity.getIntentExtras(LoginView.AccountType.GOOGLE));
        extras.put(GameCollectionActivity.class, GameCollectionActivity.generateExtrasForMoreGames("Puzzle"));
        extras.put(PlayGameActivity.class, PlayGameActivity.generateExtras(PlayGameActivity.EXTRA_SOURCE_HOME, "bubble-pop"));
        extras.put(LeaderboardsActivity.class, LeaderboardsActivity.generateExtras(null));
        extras.put(ContestLeaderboardsActivity.class, ContestLeaderboardsActivity.generateExtras("u-1001", "c-101", "Bubble Pop"));
        extras.put(ContestWinnerActivity.class, ContestWinnerActivity.generateExtras("c-103", "Word Quest"));
        extras.put(PrizeRulesActivity.class, PrizeRulesActivity.generateExtras("c-101"));
        extras.put(ContestTimeActivity.class, game);
        extras.put(ContestDaresActivity.class, duration);
        extras.put(PrivateContestConfirmActivity.class, dare);
        extras.put(ContestInviteFriendsActivity.class, contest);
        extras.put(CopyLinkToClipboardActivity.class, CopyLinkToClipboardActivity.createIntent(app, backend.server().baseUrl() + "game/bubble-pop").getExtras());

        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService"); // no Chrome here
        int opened = 0;
        // Only activities whose class names start with the app's package are opened; activities
        // from other packages are skipped.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.startsWith("co.zalmera.")) continue;
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent(app, screen);
            if (extras.containsKey(screen)) intent.putExtras(extras.get(screen));
            // setup takes the activity through create, start and resume and makes it visible;
            // idling the main looper then runs work it posted.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            if (activity instanceof CopyLinkToClipboardActivity) {
                assertTrue(activity.isFinishing()); // no screen: it copies and closes
            } else {
                ViewGroup content = activity.findViewById(android.R.id.content);
                // The class name is the failure message, naming the screen that opened empty,
                // hidden or finishing.
                assertTrue(info.name, content.getChildCount() > 0 && content.isShown() && !activity.isFinishing());
            }
            opened++;
        }
        // The number of app screens in the manifest: adding or removing one means changing it, and
        // it also proves the loop did not skip them all.
        assertEquals(26, opened);
    }
}
