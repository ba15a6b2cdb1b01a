/*
 * Walks the private-contest screens against LocalBackend: each click is expected to start one
 * activity, whose intent Screens.next returns so open can run the next screen with the app's own
 * extras. Before each test, user u-1001 is signed in on a phone with an SDK token. The contestHome
 * helper builds contest home and waits until the backend's contests are stored along with their
 * games, and position maps a contest id to its index in that storage, which the lists follow. The
 * later tests rebind a shown row to another item, often after deleting the stored games, and
 * assert what the row then shows or starts.
 */
package co.zalmera.createcontests;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import co.zalmera.R;
import co.zalmera.ZalmeraTestRunner;
import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.contest.view.ContestLeaderboardsActivity;
import co.zalmera.contest.view.ContestWinnerActivity;
import co.zalmera.contest.view.PrizeRulesActivity;
import co.zalmera.createcontests.view.ContestDaresActivity;
import co.zalmera.createcontests.view.ContestInviteFriendsActivity;
import co.zalmera.createcontests.view.ContestTimeActivity;
import co.zalmera.createcontests.view.PrivateContestActivity;
import co.zalmera.createcontests.view.PrivateContestConfirmActivity;
import co.zalmera.playgame.view.PlayGameActivity;
import co.zalmera.provider.database.greendao.ContestGameProvider;
import co.zalmera.provider.database.greendao.ContestsGame;
import co.zalmera.provider.database.greendao.ServerGamesProvider;
import co.zalmera.sdk.main.LocalBackend;
import co.zalmera.usercontest.view.UserPrivateContestActivity;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static co.zalmera.Screens.click;
import static co.zalmera.Screens.idle;
import static co.zalmera.Screens.next;
import static co.zalmera.Screens.onAPhone;
import static co.zalmera.Screens.open;
import static co.zalmera.Screens.row;
import static co.zalmera.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private contests against the backend replacement: create one from contest home, and the user's contests. */
@RunWith(ZalmeraTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrivateContestsTest {

    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A signed-in user (u-1001) on a phone (Robolectric's own build values look like an emulator's) with an SDK token. */
    @Before
    public void signedInOnAPhone() throws Exception {
        onAPhone("samsung");
        new ZalmeraPreferences().setUserPhoneNumber("+919800000001").setUserGzpId("u-1001");
        LocalBackend.storeSdkToken();
    }

    @Test
    public void createsAPrivateContestFromContestHomeSearchingGamesInAnyCaseAndInvitesAFriend() throws Exception {
        // Create contest in the bottom menu starts the game picker.
        contestHome(new Intent(app, ContestHomeActivity.class)).findViewById(R.id.bottom_menu_create_contest_layout).performClick();
        Activity games = open(next(PrivateContestActivity.class));
        RecyclerView recent = games.findViewById(R.id.rv_recent_games), found = games.findViewById(R.id.rv_search_games);
        assertEquals(5, recent.getAdapter().getItemCount()); // the games of the stored contests
        EditText search = games.findViewById(R.id.et_search_game);
        // A single setText could run before the games list arrives; repeating it on each poll
        // refilters once it has.
        LocalBackend.await(() -> { // typed again until games/list is in
            search.setText("RACER");
            return found.getAdapter().getItemCount() > 0;
        });
        assertEquals("Street Racer", text(row(found, 0), R.id.tv_search_game_title));
        // The search ignores case and matches inside titles: "P" also finds the lowercase p in
        // Space Run and Ninja Jump, giving three.
        search.setText("P");
        assertEquals(3, found.getAdapter().getItemCount()); // Bubble Pop, Space Run, Ninja Jump
        // Clearing the search brings the recent games back and hides the results.
        search.setText("");
        assertTrue(games.findViewById(R.id.layout_recent_games).isShown() && !found.isShown());
        search.setText("Bubble");
        assertEquals(1, found.getAdapter().getItemCount());
        assertFalse(games.findViewById(R.id.layout_recent_games).isShown());
        assertEquals("Bubble Pop", text(row(found, 0), R.id.tv_search_game_title));
        // Picking a result passes the game's code, not its title, to the time screen.
        row(found, 0).performClick();

        Intent time = next(ContestTimeActivity.class);
        assertEquals("bubble-pop", time.getStringExtra("game_code"));
        // Choosing five minutes appears on the confirm screen as 00:05:00.
        open(time).findViewById(R.id.tv_five_mins).performClick();
        RecyclerView dares = open(next(ContestDaresActivity.class)).findViewById(R.id.rv_dares);
        LocalBackend.await(() -> dares.getAdapter().getItemCount() == 4); // rewards/dares
        // The first dare is the one whose text is checked on the confirm screen.
        row(dares, 0).performClick();
        Activity confirm = open(next(PrivateContestConfirmActivity.class));
        assertEquals("00:05:00", text(confirm, R.id.tv_game_duration));
        assertEquals("The loser buys the winner a coffee", text(confirm, R.id.tv_game_dare));
        // Confirming asks the backend to create the contest; its answer supplies the id pc-1 used
        // for inviting.
        confirm.findViewById(R.id.btn_confirm_contest).performClick();

        Intent invite = next(ContestInviteFriendsActivity.class); // after contests/create answered
        assertEquals("pc-1", invite.getStringExtra("contest_id"));
        Activity friends = open(invite);
        RecyclerView friendList = friends.findViewById(R.id.rv_friends);
        LocalBackend.await(() -> friendList.getAdapter().getItemCount() == 2); // u-1001's friends
        // Inviting with no friend selected only shows a toast and starts nothing.
        friends.findViewById(R.id.btn_invite).performClick();
        assertEquals("Select at least one friend to invite", ShadowToast.getTextOfLatestToast());
        idle();
        row(friendList, 1).findViewById(R.id.cb_friend_select).performClick();
        friends.findViewById(R.id.btn_invite).performClick();

        Intent back = next(ContestHomeActivity.class); // after contests/invite answered
        // Home comes back as a fresh task, so CLEAR_TASK drops the creation screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        RecyclerView contests = contestHome(back).findViewById(R.id.rv_contest_view);
        LocalBackend.await(() -> contests.getAdapter().getItemCount() == 6);
        // The reloaded list includes the new contest, now stored under pc-1.
        ContestsGame created = contest("pc-1");
        assertEquals("bubble-pop", created.getGameCode());
        assertEquals(1, created.getContestStatus()); // live from now for 5 minutes
    }

    @Test
    public void theUsersContestsListTheStoredContestsAndOpenTheirScreens() throws Exception {
        contestHome(new Intent(app, ContestHomeActivity.class)).findViewById(R.id.ll_view_user_contest).performClick();
        RecyclerView list = open(next(UserPrivateContestActivity.class)).findViewById(R.id.rv_contest);
        // The list has one row per stored contest, which is why position can index it.
        assertEquals(new ContestGameProvider().getAll().size(), list.getAdapter().getItemCount());
        // In the backend's data c-101 is live and c-103 closed; their rows are looked up by id.
        int live = position("c-101"), closed = position("c-103");

        // Tapping a live card starts the game with its contest id and game code.
        row(list, live).performClick();
        Intent play = next(PlayGameActivity.class);
        assertEquals("c-101", play.getStringExtra(PlayGameActivity.EXTRA_CONTEST_ID));
        assertEquals("bubble-pop", play.getStringExtra(PlayGameActivity.EXTRA_GAME_CODE));
        click(row(list, live).findViewById(R.id.llContestLeaderboard));
        Intent leaderboards = next(ContestLeaderboardsActivity.class);
        assertEquals("u-1001 c-101 Bubble Pop", leaderboards.getStringExtra("gzp_id") + " "
                + leaderboards.getStringExtra("contest_id") + " " + leaderboards.getStringExtra("contest_game_name"));
        click(row(list, live).findViewById(R.id.layoutPrize));
        assertEquals("c-101", next(PrizeRulesActivity.class).getStringExtra("contest_id")); // the contest, not its rule text
        // For a closed contest the prize area opens the winners instead, with exactly the extras
        // generateExtras builds.
        click(row(list, closed).findViewById(R.id.layoutPrize));
        assertEquals(ContestWinnerActivity.generateExtras("c-103", "Word Quest").toString(),
                next(ContestWinnerActivity.class).getExtras().toString());
    }

    @Test
    public void invitesThatTheServerRefusesShowAnErrorAndStayOnTheScreen() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("contest_id", "pc-9"); // not created: contests/invite answers 404
        Activity friends = open(ContestInviteFriendsActivity.class, extras);
        RecyclerView friendList = friends.findViewById(R.id.rv_friends);
        LocalBackend.await(() -> friendList.getAdapter().getItemCount() == 2);
        row(friendList, 0).findViewById(R.id.cb_friend_select).performClick();
        click(friends.findViewById(R.id.btn_invite));
        // Waiting for either outcome lets a wrongly started screen end the wait too; the next
        // lines then require the toast and no screen.
        LocalBackend.await(() -> ShadowToast.shownToastCount() > 0 || shadowOf(app).peekNextStartedActivity() != null);
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The 404 is shown as the generic server error text.
        assertEquals(app.getString(R.string.error_server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecentGameRowReusedForAGameNotStoredShowsAndOpensNoOtherGame() throws Exception {
        contestHome(new Intent(app, ContestHomeActivity.class));
        RecyclerView recent = open(new Intent(app, PrivateContestActivity.class)).findViewById(R.id.rv_recent_games);
        // Row 1 is kept so it can be rebound below to position 0 after the games table is emptied.
        View row = row(recent, 1);
        new ServerGamesProvider().deleteAll();
        recent.getAdapter().bindViewHolder(recent.getChildViewHolder(row), 0);
        // The title is blanked rather than left showing row 1's previous game.
        assertEquals("", text(row, R.id.tv_game_title));
        row.performClick();
        // With its game gone, the reused row's click starts nothing.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aUserContestCardReusedForAContestWhoseGameIsNotStoredOpensNoOtherContest() throws Exception {
        RecyclerView list = usersContests();
        View card = row(list, position("c-101"));
        new ServerGamesProvider().deleteAll();
        // The c-101 card is rebound to c-102 after all games are deleted; neither the card nor its
        // prize area may start a screen.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(card), position("c-102"));
        card.performClick();
        card.findViewById(R.id.layoutPrize).performClick();
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aClosedContestReusingALiveCardRotatedToItsTimerShowsItsStatus() throws Exception {
        RecyclerView list = usersContests();
        View card = row(list, position("c-101"));
        // After three seconds the live card has rotated to its timer, hiding the status view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(card.findViewById(R.id.cardContestStatus).isShown());
        // Rebinding the rotated card to closed c-103 must make its status visible again.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(card), position("c-103"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.cardContestStatus).getVisibility());
    }

    @Test
    public void anUpcomingFlashContestShowsItsPracticeHintOnTheTimerCard() throws Exception {
        contestHome(new Intent(app, ContestHomeActivity.class));
        ContestsGame upcoming = contest("c-102");
        upcoming.setIsFlashContest(true);
        // Stored as a flash contest before the list opens, so the card is bound with the flag set.
        new ContestGameProvider().insertOrUpdate(upcoming);
        View card = row(open(new Intent(app, UserPrivateContestActivity.class)).findViewById(R.id.rv_contest), position("c-102"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the rotation, the timer card of this upcoming flash contest shows the practice
        // hint instead of a countdown.
        assertTrue(card.findViewById(R.id.cardContestTimer).isShown());
        assertEquals("Tap to practice", text(card, R.id.tvContestTimer));
    }

    @Test
    public void leavingTheUsersContestsStopsTheCardsTimers() throws Exception {
        contestHome(new Intent(app, ContestHomeActivity.class));
        ActivityController<UserPrivateContestActivity> screen = Robolectric.buildActivity(UserPrivateContestActivity.class).setup();
        View status = row(screen.get().findViewById(R.id.rv_contest), position("c-101")).findViewById(R.id.cardContestStatus);
        // Pausing through destroying must cancel the rotation: four seconds later, past the three
        // after which a card rotates, the status is still visible.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, status.getVisibility()); // not rotated away
    }

    /**
     * Contest home has to run first so the contests and their games are stored before the list
     * opens.
     */
    private RecyclerView usersContests() throws InterruptedException {
        contestHome(new Intent(app, ContestHomeActivity.class));
        return open(new Intent(app, UserPrivateContestActivity.class)).findViewById(R.id.rv_contest);
    }

    /** Contest home with the contests of contests/list stored and their games fetched through the SDK. */
    private Activity contestHome(Intent intent) throws InterruptedException {
        Activity home = Robolectric.buildActivity(ContestHomeActivity.class, intent).setup().get();
        RecyclerView contests = home.findViewById(R.id.rv_contest_view);
        // Waits both for home's list and for every stored contest's game to be found in
        // ServerGamesProvider, since the rows show their game from there.
        LocalBackend.await(() -> contests.getAdapter().getItemCount() > 0 && new ContestGameProvider().getAll().stream()
                .allMatch(c -> new ServerGamesProvider().get(c.getGameCode()) != null));
        return home;
    }

    private static ContestsGame contest(String contestId) {
        // Uses the same index as position, so an unknown id fails the test here too.
        return new ContestGameProvider().getAll().get(position(contestId));
    }

    /** The row of the stored contest (the lists show the stored rows in their order). */
    private static int position(String contestId) {
        List<ContestsGame> contests = new ContestGameProvider().getAll();
        // Linear scan in stored order; an unknown id throws AssertionError rather than returning
        // -1.
        for (int i = 0; i < contests.size(); i++) if (contests.get(i).getContestId().equals(contestId)) return i;
        throw new AssertionError("no stored contest " + contestId);
    }
}
