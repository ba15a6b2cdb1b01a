/*
 * Drives the contest screens through Robolectric against the LocalBackend rule: each test opens an
 * activity with the Screens helpers and reads its views back as joined text. Every test except the
 * notification one calls LocalBackend.await until the screen's data has arrived before asserting,
 * because the screens load from the backend asynchronously. The @Before step stores server strings
 * before any activity opens. The win test also seeds ContestPreferences and ZalmeraPreferences
 * before opening its screen, so the order of those calls matters.
 */
package co.zalmera.contest;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.zalmera.R;
import co.zalmera.ZalmeraTestRunner;
import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.contest.view.ContestLeaderboardsActivity;
import co.zalmera.contest.view.ContestWinActivity;
import co.zalmera.contest.view.ContestWinnerActivity;
import co.zalmera.contest.view.NotificationActivity;
import co.zalmera.contest.view.PrizeRulesActivity;
import co.zalmera.provider.database.greendao.ContestNotification;
import co.zalmera.provider.database.greendao.ContestNotificationProvider;
import co.zalmera.sdk.main.LocalBackend;
import co.zalmera.splash.view.SplashActivity;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import static co.zalmera.Screens.click;
import static co.zalmera.Screens.open;
import static co.zalmera.Screens.row;
import static co.zalmera.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contest screens opened from contest home, against the backend replacement: leaderboards, winners, prize rules, notifications, a win. */
@RunWith(ZalmeraTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContestScreensTest {

    /**
     * JUnit rule around each test providing the replacement backend the screens talk to; the win
     * test reads its base URL to build the graphic's address.
     */
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void skipTheSplash() throws Exception {
        // Runs before every test so that screens opened directly, without the splash, already find
        // the server strings stored.
        LocalBackend.storeServerStrings(app);
    }

    @Test
    public void contestLeaderboardsShowTheGlobalAndSocialScoresAndInviteWhenNoFriendPlayed() throws Exception {
        // generateExtras takes user id, contest id and game name in that order; the friendless
        // user below reuses it with only the user id changed.
        Activity leaderboards = open(ContestLeaderboardsActivity.class, ContestLeaderboardsActivity.generateExtras("u-1001", "c-101", "Bubble Pop"));
        RecyclerView scores = leaderboards.findViewById(R.id.list_scores);
        // A hidden loading view is the signal used here that the scores have arrived.
        LocalBackend.await(() -> !leaderboards.findViewById(R.id.view_loading).isShown());
        assertEquals("Bubble Pop", text(leaderboards, R.id.tv_game_name));
        // c-101's best scores: the top three in one row, then the rest
        assertEquals(List.of("1 Zoya Khan 610", "2 Ravi Kumar 515", "3 Asha Rao 420"), topThree(row(scores, 0)));
        assertEquals("4 Meera Shah 300", text(row(scores, 1), R.id.textView_rank, R.id.textView_name, R.id.textView_score));
        // Two adapter items from four global scores: row 0 carries three places and row 1 the
        // fourth.
        assertEquals(2, scores.getAdapter().getItemCount());
        // While the global list is showing, the global tab's background is the grey_two colour.
        assertEquals(ContextCompat.getColor(app, R.color.gzp_grey_two),
                ((ColorDrawable) leaderboards.findViewById(R.id.tv_global).getBackground()).getColor());

        click(leaderboards.findViewById(R.id.tv_social)); // Asha and her friends Ravi and Meera
        // Social ranks are renumbered among the three players, so the global second, third and
        // fourth become 1, 2 and 3.
        assertEquals(List.of("1 Ravi Kumar 515", "2 Asha Rao 420", "3 Meera Shah 300"), topThree(row(scores, 0)));
        // With exactly three social scores there is only the top-three row, hence a count of 1.
        assertEquals(1, scores.getAdapter().getItemCount());

        Activity alone = open(ContestLeaderboardsActivity.class, ContestLeaderboardsActivity.generateExtras("u-1007", "c-101", "Bubble Pop"));
        LocalBackend.await(() -> !alone.findViewById(R.id.view_loading).isShown());
        click(alone.findViewById(R.id.tv_social)); // Ira has no friends and no score here
        // With no social scores the empty view replaces the list rather than showing an empty
        // list.
        assertTrue(alone.findViewById(R.id.view_empty).isShown() && !alone.findViewById(R.id.list_scores).isShown());
        click(alone.findViewById(R.id.tv_invite));
        // getNextStartedActivity consumes the intent, so each started intent can be read only
        // once.
        Intent invite = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        // The invite is a plain text send carrying the app's fixed invite message and store
        // address.
        assertEquals("Zalmera: Play & Win Cash https://play.google.com/store/apps/details?id=co.zalmera",
                invite.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aClosedContestShowsItsWinnersAndAnOpenOneItsPrizeRules() throws Exception {
        Activity winners = open(ContestWinnerActivity.class, ContestWinnerActivity.generateExtras("c-103", "Word Quest"));
        RecyclerView list = winners.findViewById(R.id.content_recycler_view);
        // The adapter is checked for null first because it may not be set until the winners
        // arrive.
        LocalBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Row 0 is a header naming the game, so the winner rows read below start at index 1.
        assertEquals("Game: Word Quest", text(row(list, 0), R.id.name_text_view));
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            // Each row joins rank, name, prize and score; the first ends in the prize Rs. 200 and
            // the score 130.
            rows.add(text(row(list, i), R.id.rank_text_view, R.id.name_text_view, R.id.prize_text_view, R.id.score_text_view));
        }
        // the top three scorers first, then the server's two lucky-draw picks
        assertEquals(List.of("1 Zoya Khan 💰 Rs. 200 130", "2 Ravi Kumar 💰 Rs. 100 120", "3 Meera Shah 💰 Rs. 50 95"),
                rows.subList(0, 3));
        // Three top scorers plus two lucky-draw picks make five rows; only the count of the picks
        // is checked.
        assertEquals(5, rows.size());

        // Prize rules need only the contest id.
        Activity prizes = open(PrizeRulesActivity.class, PrizeRulesActivity.generateExtras("c-101"));
        RecyclerView table = prizes.findViewById(R.id.rv_prize_rule);
        LocalBackend.await(() -> table.getAdapter() != null && table.getAdapter().getItemCount() > 0);
        assertEquals(5, table.getAdapter().getItemCount()); // c-101's five prizes
    }

    @Test
    public void notificationsListTheLastWeeksNewestFirstMarkedUnreadUntilShown() throws Exception {
        // With nothing stored yet, the screen shows the empty message and hides the list's layout.
        Activity none = open(NotificationActivity.class, null);
        assertEquals("No notifications yet.", text(none, R.id.tv_no_notification));
        assertFalse(none.findViewById(R.id.linear_layout).isShown());

        // Times are milliseconds: 8 * 86400000 is eight days, 2 * 3600000 two hours, 60000 one
        // minute.
        long now = System.currentTimeMillis(); // as the push extender stores them
        ContestNotificationProvider stored = new ContestNotificationProvider();
        // At eight days this is past the seven-day window, so it is neither listed nor kept.
        stored.insertOrUpdate(new ContestNotification(now - 8 * 86400000L, "Old news", "A week and a day ago", "", 0));
        stored.insertOrUpdate(new ContestNotification(now - 2 * 3600000L, "You won Rs. 50", "Word Quest contest", "", 0));
        stored.insertOrUpdate(new ContestNotification(now - 60000L, "Flash contest", "Street Racer starts now", "", 0));
        Activity shown = open(NotificationActivity.class, null);
        RecyclerView list = shown.findViewById(R.id.content_recycler_view);
        // Only the two-hour-old and one-minute-old notifications are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first: the one-minute-old entry is row 0, and its time is shown as relative text.
        assertEquals("Flash contest Street Racer starts now 1 minute ago", text(row(list, 0), R.id.tv_title, R.id.tv_message, R.id.tv_time));
        assertEquals("You won Rs. 50 Word Quest contest 2 hours ago", text(row(list, 1), R.id.tv_title, R.id.tv_message, R.id.tv_time));
        // Black message text marks a notification that has not been shown before.
        assertEquals(ContextCompat.getColor(app, R.color.gz_black), ((TextView) row(list, 0).findViewById(R.id.tv_message)).getCurrentTextColor());
        // Opening the screen also deletes the expired entry from storage, leaving two.
        assertEquals(2, stored.getAll().size()); // older than seven days: removed

        // A second opening shows the same row's message in grey, so showing a notification once is
        // enough to mark it read.
        RecyclerView again = open(NotificationActivity.class, null).findViewById(R.id.content_recycler_view);
        assertEquals(ContextCompat.getColor(app, R.color.gz_grey), ((TextView) row(again, 0).findViewById(R.id.tv_message)).getCurrentTextColor());
    }

    @Test
    public void theWinScreenShowsTheWinSharesItWithTheImageAndGoesBackToTheSplash() throws Exception {
        // as the push extender stores a contest_win push whose prize was paid
        new ContestPreferences().setWinAmount(200).setWinReason("Top scorer of Word Quest").setWinShareMessage("I won Rs. 200 on Zalmera!")
                .setWinGraphicImageUrl(backend.server().baseUrl() + "img/win-graphic.png").setShouldShowWinToUser(true);
        // The win message quotes this stored phone number.
        new ZalmeraPreferences().setUserPhoneNumber("+919800000005");
        // External storage is mounted and given a public directory so that writing the share image
        // has somewhere to go; the content URI checked below must then open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()); // as on a device
        Activity win = open(ContestWinActivity.class, null);
        assertEquals("Rs. 200", text(win, R.id.tv_win_amount));
        assertEquals("Top scorer of Word Quest", text(win, R.id.tv_win_reason));
        assertEquals("Money sent via Paytm to +919800000005", text(win, R.id.tv_win_message));
        // The graphic arrives asynchronously from the backend URL stored above.
        LocalBackend.await(() -> ((ImageView) win.findViewById(R.id.iv_graphic)).getDrawable() != null);
        // Opening the win screen clears the show flag, so the same win is not shown again.
        assertFalse(new ContestPreferences().getShouldShowWinToUser());

        click(win.findViewById(R.id.tv_share));
        // The click starts a chooser; the share intent itself is carried as its EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I won Rs. 200 on Zalmera!", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's content provider under a fixed file name, and
        // opening its stream proves the file exists.
        assertEquals("content://co.zalmera.provider/pictures/zalmera_contest_win_share_image.png", image.toString());
        assertNotNull(app.getContentResolver().openInputStream(image));

        // Back does not simply close the screen: it starts the splash with CLEAR_TOP and NEW_TASK
        // and finishes the win screen.
        win.onBackPressed();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags());
        assertTrue(win.isFinishing());
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** Rank, name and score of each of the top-three row's places. */
    private static List<String> topThree(View row) {
        // Each place's three views are joined into one "rank name score" string, in first, second,
        // third order.
        return List.of(text(row, R.id.textView_score_1_rank, R.id.textView_score_1_name, R.id.textView_score_1_score),
                text(row, R.id.textView_score_2_rank, R.id.textView_score_2_name, R.id.textView_score_2_score),
                text(row, R.id.textView_score_3_rank, R.id.textView_score_3_name, R.id.textView_score_3_score));
    }

}
