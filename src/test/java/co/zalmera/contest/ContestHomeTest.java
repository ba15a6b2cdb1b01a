/*
 * Drives the contest home screen against the LocalBackend rule: its contest rows, notification
 * cards and menus, adding a phone, linking a social account, and logout. Every test first poses as
 * a phone with a stored SDK token and server strings. contestHome() builds the activity and waits
 * until the contest list is stored and each contest's game is fetched, keeping the controller so
 * tests can pause, resume or destroy. next and nextForResult consume started intents in order, so
 * navigation checks must follow the order of clicks. External sign-in screens never run here;
 * their results are built by reflection, and the FacebookGraph shadow answers the profile request.
 */
package co.zalmera.contest;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import co.zalmera.R;
import co.zalmera.Screens;
import co.zalmera.ZalmeraApplication;
import co.zalmera.ZalmeraTestRunner;
import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.contest.util.sharedpreferences.FlashContestPreferences;
import co.zalmera.contest.util.sharedpreferences.ShareHashtagPreferences;
import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.contest.view.ContestLeaderboardsActivity;
import co.zalmera.contest.view.ContestWinnerActivity;
import co.zalmera.contest.view.PaytmDisclosureActivity;
import co.zalmera.contest.view.PrizeRulesActivity;
import co.zalmera.home.view.HomeActivity;
import co.zalmera.leaderboards.view.LeaderboardsActivity;
import co.zalmera.login.view.LoginActivity;
import co.zalmera.login.view.LoginView;
import co.zalmera.playgame.view.PlayGameActivity;
import co.zalmera.profile.ProfileActivity;
import co.zalmera.provider.database.greendao.ContestGameProvider;
import co.zalmera.provider.database.greendao.ContestsGame;
import co.zalmera.provider.database.greendao.FavoriteGame;
import co.zalmera.provider.database.greendao.HardcodedStringsProvider;
import co.zalmera.provider.database.greendao.ServerGamesProvider;
import co.zalmera.sdk.main.LocalBackend;
import co.zalmera.sdk.main.Zalmera;
import co.zalmera.sdk.main.ZalmeraException;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.sdk.main.ZalmeraPlayGameCallback;
import co.zalmera.sdk.main.ZalmeraProvider;
import co.zalmera.splash.view.SplashActivity;
import co.zalmera.usercontest.view.UserPrivateContestActivity;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import static co.zalmera.Screens.click;
import static co.zalmera.Screens.next;
import static co.zalmera.Screens.row;
import static co.zalmera.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contest home against the backend replacement: its list, cards and menus, phone login, linking a social account, logout. */
@RunWith(ZalmeraTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContestHomeTest {

    /**
     * Each test gets its own backend, which serves contests/list, the users endpoints and the game
     * downloads the screen calls.
     */
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned only by contestHome(); tests that build the activity directly leave it unset and
     * must not use it.
     */
    private ActivityController<ContestHomeActivity> controller;

    /** A phone (Robolectric's own build values look like an emulator's, which contest home refuses) with an SDK token and the server's texts. */
    @Before
    public void onAPhone() throws Exception {
        // The given maker string replaces Robolectric's emulator-like build values, which contest
        // home would refuse.
        Screens.onAPhone("samsung");
        // Stored before any activity is built, because the screen reads the token and strings on
        // create.
        LocalBackend.storeSdkToken();
        LocalBackend.storeServerStrings(app);
    }

    @Test
    public void contestHomeShowsTheContestsAndCardsAndOpensTheirScreens() throws Exception {
        // Written before contestHome() so that the first bind already sees a phone user with
        // unpaid winnings, which the first card shows.
        new ZalmeraPreferences().setUserPhoneNumber("+919800000002").setUserGzpId("u-1002"); // Rs. 100 won, not yet paid
        // The showcase counter decides which hint appears; the assertion on the hint text below
        // depends on it reaching 3.
        new ContestPreferences().setShowcaseShown(2); // the first visit's pause makes it 3: the leaderboard hint
        new ShareHashtagPreferences().setCardTitle("#PlayZalmera").setMessage("Share your best score").setPlatform("tw")
                .setShareText("I play #PlayZalmera").setEndTime(time(60));
        new FlashContestPreferences().setCardTitle("Flash contest").setMessage("Ended a minute ago").setGameCode("street-racer")
                .setEndTime(time(-1));
        ContestHomeActivity home = contestHome();
        controller.pause().resume(); // back on the screen: the rows are bound with the games the SDK fetched
        RecyclerView list = home.findViewById(R.id.rv_contest_view);
        // The loading overlay hides once the list is shown, so the rows exist when they are read.
        LocalBackend.await(() -> !home.findViewById(R.id.fl_contest_loading).isShown());

        // c-101 live, c-102 upcoming, c-103 and c-104 closed, c-105 a live flash contest
        assertRow(list, 0, "Live now", R.color.gz_lightGreen, "Ends in: 01:5\\d:\\d\\d");
        // The regex accepts any remaining time from 00:20:00 to 00:29:59, so the seconds that pass
        // during the test do not break the check.
        assertRow(list, 1, "Upcoming contest", R.color.gz_lightPrimary, "Starts in: 00:2\\d:\\d\\d");
        // An upcoming contest has no scores yet, so its score slot offers practice instead.
        assertEquals("Tap to practice", text(row(list, 1), R.id.tvContestTopScore));
        // A closed contest gets no timer; assertRow checks that with a null pattern.
        assertRow(list, 2, "Contest closed", R.color.gz_darkGrey, null);
        // Position 3, the second closed contest, is not checked; position 4 is the flash contest,
        // whose 40-odd minutes left are matched loosely.
        assertRow(list, 4, "Live now", R.color.gz_lightGreen, "Ends in: 00:4\\d:\\d\\d");
        assertEquals("Rs. 950", text(row(list, 0), R.id.tvTotalPrize));
        assertEquals("4", text(row(list, 0), R.id.tvPlayers));

        // The showcase view is added as the decor view's last child, which is why last() is used
        // to find it.
        MaterialShowcaseView hint = (MaterialShowcaseView) last((ViewGroup) home.getWindow().getDecorView());
        assertEquals("Tap here to see the contest's leaderboards", ((TextView) hint.getChildAt(0)).getText().toString());

        row(list, 0).performClick();
        // next asserts the class of the next started activity and consumes it, so each click is
        // paired with exactly one check.
        Intent play = next(PlayGameActivity.class);
        assertEquals("c-101", play.getStringExtra(PlayGameActivity.EXTRA_CONTEST_ID));
        row(list, 1).performClick();
        // A tap on the upcoming row starts a practice game: the game code is passed and the
        // contest id is left out.
        play = next(PlayGameActivity.class); // practice
        assertEquals("space-run", play.getStringExtra(PlayGameActivity.EXTRA_GAME_CODE));
        assertNull(play.getStringExtra(PlayGameActivity.EXTRA_CONTEST_ID));
        row(list, 0).findViewById(R.id.llContestLeaderboard).performClick();
        // Bundle has no value equality, so the extras are compared through their toString, built
        // from the same generateExtras the screen uses.
        assertEquals(ContestLeaderboardsActivity.generateExtras("u-1002", "c-101", "Bubble Pop").toString(),
                next(ContestLeaderboardsActivity.class).getExtras().toString());
        row(list, 1).findViewById(R.id.llContestLeaderboard).performClick(); // none before the start
        // peek confirms that nothing was queued; this only works because every earlier start was
        // already consumed by next.
        assertNull(shadowOf(app).peekNextStartedActivity());
        row(list, 0).findViewById(R.id.layoutPrize).performClick();
        assertEquals("c-101", next(PrizeRulesActivity.class).getStringExtra("contest_id"));
        // A closed contest's prize area opens its winners rather than the prize rules.
        row(list, 2).findViewById(R.id.layoutPrize).performClick();
        assertEquals(ContestWinnerActivity.generateExtras("c-103", "Word Quest").toString(),
                next(ContestWinnerActivity.class).getExtras().toString());

        // The expected card order is prize money, lucky draw, hashtag, invite and feedback; the
        // ended flash card is absent.
        assertEquals(List.of("Prize money waiting: Rs. 100", "Lucky draw", "#PlayZalmera", "Invite your friends", "Tell us what you think"),
                cardTitles(home));
        assertNull(new FlashContestPreferences().getCardTitle()); // ended: its card is gone for good
        card(home, 2).performClick();
        // The share text is URL-encoded into the link: a space becomes %20 and # becomes %23.
        assertEquals("https://twitter.com/intent/tweet?text=I%20play%20%23PlayZalmera", shadowOf(app).getNextStartedActivity().getDataString());
        card(home, 3).performClick();
        assertEquals(HardcodedStringsProvider.getInstance().getStringByKey("SHARE_APK_EXTRA_TEXT"),
                shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        card(home, 4).performClick();
        // The feedback card starts a chooser, and the email intent sits inside it as EXTRA_INTENT.
        Intent email = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject carries the app's version name and the stored user id.
        assertEquals("Feedback for version 3.2.21 (u-1002)", email.getStringExtra(Intent.EXTRA_SUBJECT));
        card(home, 1).performClick();
        // The lucky-draw card opens the link-account popup in place rather than starting a screen.
        assertTrue(home.findViewById(R.id.fl_link_contest_popup_layout).isShown());

        click(home.findViewById(R.id.ll_contest_new_game));
        // Both flags are set, so the new home replaces the whole task instead of stacking on
        // contest home.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next(HomeActivity.class).getFlags());
        click(home.findViewById(R.id.ll_contest_leaderboards));
        next(LeaderboardsActivity.class);
        click(home.findViewById(R.id.ll_view_user_contest));
        next(UserPrivateContestActivity.class);
        click(home.findViewById(R.id.iv_contest_more_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's own listener is called with the profile item, the same path a tap on that
        // item takes.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.contest_popup_menu_profile));
        next(ProfileActivity.class);
    }

    @Test
    public void aRowReboundToAClosedContestWhoseGameIsNotFetchedShowsItsStatusAndOpensNothing() throws Exception {
        // Uses the default data from contestHome(), with no user stored.
        ContestHomeActivity home = contestHome();
        RecyclerView list = home.findViewById(R.id.rv_contest_view);
        // Rebinds the rows now that the games are stored, so the live and upcoming rows start
        // their card timers.
        list.getAdapter().notifyDataSetChanged(); // bound again, with the games the SDK fetched
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the live and upcoming rows cycle their cards
        // Five copies of one closed contest whose game code has no fetched game replace the list
        // after the cards have started cycling. The check is that the rows reused from live ones
        // now show their status card and that no click does anything.
        home.showContestList(Collections.nCopies(5, new ContestsGame(20, "c-199", 0, "2024-01-01 12:00:00", "chess-blitz", 500,
                "2024-01-01 10:00:00", 7, 90, false, "")));
        // Clicks each row, its leaderboard button and its prize area; the single peek after the
        // loop proves that none of the fifteen clicks started a screen.
        for (int i = 0; i < 5; i++) {
            View row = row(list, i);
            assertEquals(View.VISIBLE, row.findViewById(R.id.cardContestStatus).getVisibility());
            row.performClick();
            row.findViewById(R.id.llContestLeaderboard).performClick();
            row.findViewById(R.id.layoutPrize).performClick();
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void closingContestHomeStopsItsRowsCyclingTheirCards() throws Exception {
        ContestHomeActivity home = contestHome();
        RecyclerView list = home.findViewById(R.id.rv_contest_view);
        list.getAdapter().notifyDataSetChanged();
        // The status card of the first row, a live contest, is the one a running card timer would
        // toggle.
        View status = row(list, 0).findViewById(R.id.cardContestStatus); // c-101, live
        controller.pause().stop().destroy();
        // Visibility is read after destroy and compared after four seconds of looper time; a timer
        // left running would have changed it.
        int shown = status.getVisibility();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, status.getVisibility());
    }

    @Test
    public void cardsWhoseStoredEndTimeCannotBeReadAreLeftOut() throws Exception {
        // The end times use the ISO "T" form rather than "yyyy-MM-dd HH:mm:ss", so they cannot be
        // read and both cards are left out.
        new ShareHashtagPreferences().setCardTitle("#PlayZalmera").setMessage("Share your best score").setEndTime("2030-06-01T18:00:00");
        new FlashContestPreferences().setCardTitle("Flash contest").setMessage("Starts now").setEndTime("2030-06-01T18:00:00");
        // Built directly, since only the cards, which come from preferences, are checked.
        ContestHomeActivity home = Robolectric.buildActivity(ContestHomeActivity.class).setup().get();
        assertEquals(List.of("Lucky draw", "Invite your friends", "Tell us what you think"), cardTitles(home));
    }

    @Test
    public void theLeaderboardsButtonOpensTheAllTimeWinnersAsNoRequestForAResult() throws Exception {
        ContestHomeActivity home = Robolectric.buildActivity(ContestHomeActivity.class).setup().get();
        click(home.findViewById(R.id.ll_contest_leaderboards));
        // nextForResult checks the request code; a plain startActivity records -1.
        nextForResult(home, LeaderboardsActivity.class, -1); // not 3, the disclosure's code: a new task answers it cancelled at once
    }

    @Test
    public void theLoadingOverlayHidesWhenTheContestListFailsOrRejectsThisAppVersion() throws Exception {
        // The version name is changed in the package manager's stored info before the screen reads
        // it, so the backend's list rejects this version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1.0"; // no longer listed
        ContestHomeActivity rejected = Robolectric.buildActivity(ContestHomeActivity.class).setup().get();
        LocalBackend.await(() -> !rejected.findViewById(R.id.fl_contest_loading).isShown());
        // A rejected version leaves the list empty, yet the overlay must still go away.
        assertEquals(0, ((RecyclerView) rejected.findViewById(R.id.rv_contest_view)).getAdapter().getItemCount());

        new ZalmeraPreferences().setLoginApiBaseUrl("http://127.0.0.1:9/v1/"); // nothing answers there
        // This build's requests fail to connect, which is the failure path of the overlay check.
        ContestHomeActivity failed = Robolectric.buildActivity(ContestHomeActivity.class).setup().get();
        LocalBackend.await(() -> !failed.findViewById(R.id.fl_contest_loading).isShown());
        // After a failed request no contests are stored.
        assertTrue(new ContestGameProvider().getAll().isEmpty());
    }

    @Test
    public void addingAPhoneGoesThroughTheDisclosureAndAccountKitToUsersLogin() throws Exception {
        // The stored OneSignal id is there for the login request that follows.
        new ZalmeraPreferences().setOneSignalUserId("player-7"); // stored by the splash once OneSignal knew the device
        ContestHomeActivity home = contestHome();
        // Without a stored phone number, the screen shows the login layout.
        assertTrue(home.findViewById(R.id.ll_login_layout).isShown());

        click(home.findViewById(R.id.btn_add_phone));
        // The disclosure screen is started for result with request code 3.
        Intent disclosure = nextForResult(home, PaytmDisclosureActivity.class, 3);
        // The disclosure is built from the very intent home sent, and its result is handed back to
        // home as Android would on return.
        Activity next = Robolectric.buildActivity(PaytmDisclosureActivity.class, disclosure).setup().get();
        assertEquals("Prizes go to your wallet", text(next, R.id.tv_paytm_title));
        next.findViewById(R.id.btn_next).performClick();
        shadowOf(home).receiveResult(disclosure, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());

        // Accepting the disclosure makes home start the phone verification for result with request
        // code 2.
        Intent accountKit = nextForResult(home, AccountKitActivity.class, 2);
        AccountKitConfiguration configuration = accountKit.getParcelableExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        assertEquals(LoginType.PHONE, configuration.getLoginType());
        assertEquals(AccountKitActivity.ResponseType.CODE, configuration.getResponseType());
        // what AccountKitActivity returns once the phone number is verified: an authorization code for the server
        shadowOf(home).receiveResult(accountKit, Activity.RESULT_OK,
                new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, accountKitResult("ak-9811122223", configuration.getInitialAuthState())));
        // A "Logging in..." dialog shows until users/login answers; its dismissal marks the stored
        // user as updated.
        LocalBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // "Logging in..." until users/login answered

        ZalmeraPreferences user = new ZalmeraPreferences();
        // Phone, id and names are joined into one string, so a single assertion shows every stored
        // value at once.
        assertEquals("+919811122223 u-9811122223 Player 2223",
                user.getUserPhoneNumber() + " " + user.getUserGzpId() + " " + user.getUserFirstName() + " " + user.getUserLastName());
        assertFalse(home.findViewById(R.id.ll_login_layout).isShown());
        // A phone login does not connect a social account, so the link-account card stays first.
        assertFalse(user.getIsUserSocialAccountConnected());
        assertEquals("Lucky draw", cardTitles(home).get(0)); // the link-account card
    }

    @Test
    public void logoutClearsTheUserTheirGamesAndCardsAndGoesBackToTheSplash() throws Exception {
        // A fully logged-in user with a connected social account, so logout has every field to
        // clear.
        new ZalmeraPreferences().setUserPhoneNumber("+919800000001").setUserGzpId("u-1001").setUserFirstName("Asha")
                .setIsUserSocialAccountConnected(true);
        new ShareHashtagPreferences().setCardTitle("#PlayZalmera").setMessage("Share your best score").setEndTime(time(60));
        new FlashContestPreferences().setCardTitle("Flash contest").setMessage("Starts now").setEndTime(time(60));
        // An empty favourite row is inserted only to check that logout empties the table.
        FavoriteGame favourite = new FavoriteGame();
        ZalmeraApplication.getDaoSession().getFavoriteGameDao().insert(favourite);
        ContestHomeActivity home = contestHome();
        ZalmeraProvider sdk = new ZalmeraProvider();
        // The SDK steps below run with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One downloaded offline game and one played game give logout offline games and gameplay
        // history to delete.
        LocalBackend.download(game("bubble-pop"));
        // The callbacks do nothing: the test only needs the play recorded in the history, which it
        // waits for below.
        Zalmera.playGame(new ZalmeraPreferences().getZalmeraSdkAccessToken(), game("space-run"), new ZalmeraPlayGameCallback() {
            @Override public void onSuccess(@NonNull String gameUrl) {
            }

            @Override public void onError(@NonNull ZalmeraException exception) {
            }
        });
        LocalBackend.await(() -> !sdk.getGameplayHistory(false).isEmpty());
        // A cache file made a minute old must be gone after logout.
        File cached = new File(home.getCacheDir(), "old.png");
        assertTrue(cached.createNewFile() && cached.setLastModified(System.currentTimeMillis() - 60000));

        click(home.findViewById(R.id.iv_contest_more_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The logout item is handed to the menu's listener, the same way as the profile item in
        // the first test.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.contest_popup_menu_logout));

        next(SplashActivity.class);
        // Logout finishes contest home after starting the splash.
        assertTrue(home.isFinishing());
        ZalmeraPreferences user = new ZalmeraPreferences();
        // The existing check on names leaves phone and id null while the first name is empty.
        assertEquals("null null ", user.getUserPhoneNumber() + " " + user.getUserGzpId() + " " + user.getUserFirstName()); // names: ""
        assertFalse(user.getIsUserSocialAccountConnected());
        assertNull(new ShareHashtagPreferences().getCardTitle());
        assertNull(new FlashContestPreferences().getCardTitle());
        // Both the offline games and the full gameplay history must be empty.
        assertTrue(sdk.getOfflineGames().isEmpty() && sdk.getGameplayHistory(true).isEmpty());
        assertTrue(new ServerGamesProvider().getAll().isEmpty());
        assertEquals(0, ZalmeraApplication.getDaoSession().getFavoriteGameDao().count());
        assertFalse(cached.exists());
    }

    @Test
    @Config(shadows = FacebookGraph.class)
    public void theLuckyDrawCardLinksAFacebookAccountThroughUsersLinkSocial() throws Exception {
        // A phone user with no social account, so the lucky-draw card is offered.
        new ZalmeraPreferences().setUserPhoneNumber("+919800000001").setUserGzpId("u-1001");
        ContestHomeActivity home = contestHome();
        card(home, 0).performClick(); // the lucky-draw card
        assertEquals("Link an account to enter the lucky draw", text(home, R.id.tv_link_account_title));
        click(home.findViewById(R.id.tv_link_fb_account));
        // Choosing the account type closes the popup before the login screen starts.
        assertFalse(home.findViewById(R.id.fl_link_contest_popup_layout).isShown());

        // The login screen is started for result with request code 1 and built from that same
        // intent.
        Intent loginIntent = nextForResult(home, LoginActivity.class, 1);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
        // On setup the login screen at once starts the Facebook activity for result.
        ShadowActivity.IntentForResult facebook = shadowOf(login.get()).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        // what FacebookActivity returns for an account that granted the permissions asked for: its access token
        Parcelable request = facebook.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token carries the shadow's TOKEN and the three permissions the login asks for; it
        // expires an hour from now.
        AccessToken token = new AccessToken(FacebookGraph.TOKEN, FacebookSdk.getApplicationId(), "10001",
                Arrays.asList("public_profile", "user_friends", "email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600000), new Date(), null);
        // createTokenResult is a private static factory, reached by reflection with the request's
        // runtime class and AccessToken as parameter types.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Bundle result = new Bundle();
        // The result goes under the key the login fragment reads when its started activity
        // returns.
        result.putParcelable("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        shadowOf(login.get()).receiveResult(facebook.intent, Activity.RESULT_OK, new Intent().putExtras(result));
        // Finishing comes only after the Graph profile call, which FacebookGraph answers, and
        // users/linkSocial.
        LocalBackend.await(() -> login.get().isFinishing()); // after the Graph profile and users/linkSocial

        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
        assertEquals(app.getString(R.string.status_login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new ZalmeraPreferences().getIsUserSocialAccountConnected());
        // Home receives the OK result as it would on return, which rebuilds the cards without the
        // lucky draw.
        shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertFalse(cardTitles(home).contains("Lucky draw"));
    }

    @Test
    public void aGoogleTokenThatCannotBeHadEndsTheLoginWithItsErrorOnTheMainThread() throws Exception {
        // Only a stored user id is needed for this path.
        new ZalmeraPreferences().setUserGzpId("u-1001");
        // The extras pick the Google account type, so the login screen takes the Google path.
        Intent intent = new Intent(app, LoginActivity.class).putExtras(LoginActivity.getIntentExtras(LoginView.AccountType.GOOGLE));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // an account as Google's sign-in activity returns it; its token needs Play services, which do not run here
        shadowOf(login).callOnActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault()));

        // Getting the token fails off the main thread, and the screen must come back to the main
        // thread to show the error and finish cancelled.
        LocalBackend.await(login::isFinishing);
        assertEquals(app.getString(R.string.error_signing_in_with_google), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    // ------------------------------------------------------------------------------------------ helpers

    /**
     * Stands in for Facebook's Graph API, which cannot be reached from here: a "me" request is answered with the
     * fields it asks for of the one account this test signs in with; every other request goes its real way.
     */
    @Implements(GraphRequest.class)
    public static class FacebookGraph {

        /**
         * Shared by the shadow and the test that builds the AccessToken returned by the sign-in.
         */
        static final String TOKEN = "EAAB-asha-rao";
        /**
         * Fields the request asks for but this map lacks give null, and putOpt then leaves them
         * out of the JSON.
         */
        private static final Map<String, String> PROFILE = Map.of("id", "10001", "email", "asha.rao@example.com",
                "first_name", "Asha", "last_name", "Rao", "name", "Asha Rao", "gender", "female");

        @Implementation
        protected static HttpURLConnection toHttpConnection(GraphRequestBatch requests) throws Exception {
            // Only a batch holding a single request for the "me" path is answered here; any other
            // batch goes to the real method through Shadow.directlyOn.
            if (requests.size() != 1 || !"me".equals(requests.get(0).getGraphPath())) {
                return Shadow.directlyOn(GraphRequest.class, "toHttpConnection", ClassParameter.from(GraphRequestBatch.class, requests));
            }
            JSONObject me = new JSONObject();
            // Splits the requested fields on commas and copies each value from PROFILE; for
            // example, "id,name" gives {"id":"10001","name":"Asha Rao"}.
            for (String field : requests.get(0).getParameters().getString("fields").split(",")) me.putOpt(field, PROFILE.get(field));
            byte[] body = me.toString().getBytes(StandardCharsets.UTF_8);
            // An unconnected connection whose response code is 200 and whose input stream replays
            // the built JSON; connect and disconnect do nothing, so no network is touched.
            return new HttpURLConnection(new URL("https://graph.facebook.com/me")) {
                @Override public int getResponseCode() {
                    return HTTP_OK;
                }

                @Override public InputStream getInputStream() {
                    return new ByteArrayInputStream(body);
                }

                @Override public void connect() {
                }

                @Override public void disconnect() {
                }

                @Override public boolean usingProxy() {
                    return false;
                }
            };
        }
    }

    /** The game as the SDK serves it. */
    private static ZalmeraGame game(String code) {
        // The game must already be stored by ServerGamesProvider; contestHome() waits for that for
        // the game of every stored contest.
        return new ZalmeraGame(new ServerGamesProvider().get(code).getGameBytes());
    }

    /**
     * The result AccountKitActivity puts into its result intent (its own class, package-private in the library):
     * for a verified phone number with response type CODE, the authorization code and the final state.
     */
    private static Parcelable accountKitResult(String code, String finalState) throws Exception {
        // The constructor is looked up by its exact parameter types: an access token, two strings,
        // a long, an error and a boolean.
        Constructor<?> result = Class.forName("com.facebook.accountkit.ui.AccountKitLoginResultImpl").getConstructor(
                com.facebook.accountkit.AccessToken.class, String.class, String.class, long.class, AccountKitError.class, boolean.class);
        // The class is package-private, so access checks must be switched off before the
        // constructor is called.
        result.setAccessible(true);
        // No access token and no error: for response type CODE the result carries only the
        // authorization code and the final state.
        return (Parcelable) result.newInstance(null, code, finalState, 0L, null, false);
    }

    /** The next screen this activity started for a result: of this class, with this request code. */
    private static Intent nextForResult(Activity activity, Class<? extends Activity> screen, int requestCode) {
        // Takes the next started-for-result entry off the queue, so each call consumes exactly one
        // start.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Contest home built, with the contests of contests/list stored and their games fetched through the SDK. */
    private ContestHomeActivity contestHome() throws InterruptedException {
        // setup() fetches the list asynchronously, so the activity is not returned until the wait
        // below succeeds.
        controller = Robolectric.buildActivity(ContestHomeActivity.class).setup();
        // Waits until contests are stored and every contest's game code resolves to a fetched
        // game; an empty list keeps waiting rather than passing allMatch on no contests.
        LocalBackend.await(() -> !new ContestGameProvider().getAll().isEmpty() && new ContestGameProvider().getAll().stream()
                .allMatch(c -> new ServerGamesProvider().get(c.getGameCode()) != null));
        return controller.get();
    }

    private void assertRow(RecyclerView list, int position, String status, int colour, String timer) {
        View row = row(list, position);
        assertEquals(status, text(row, R.id.tvContestStatus));
        // The card's colour is compared with the resolved colour resource, because the view holds
        // a colour value rather than a resource id.
        assertEquals(ContextCompat.getColor(app, colour),
                ((CardView) row.findViewById(R.id.cardContestStatus)).getCardBackgroundColor().getDefaultColor());
        // A null pattern means the row must not show its timer; otherwise the timer text must
        // match the pattern, and the text is given as the failure message.
        if (timer == null) assertFalse(row.findViewById(R.id.cardContestTimer).getVisibility() == View.VISIBLE);
        else assertTrue(text(row, R.id.tvContestTimer), text(row, R.id.tvContestTimer).matches(timer));
    }

    /** The titles of the pager's cards, in order. */
    private static List<String> cardTitles(Activity home) {
        List<String> titles = new ArrayList<>();
        ViewPager pager = home.findViewById(R.id.container_card_notification);
        // Builds every page from the adapter, because a pager holds only the pages near the
        // current one.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(text(card(home, i), R.id.tv_title));
        return titles;
    }

    /** The pager's card at this position, as its adapter builds the page. */
    private static View card(Activity home, int position) {
        ViewPager pager = home.findViewById(R.id.container_card_notification);
        // instantiateItem with a throwaway container builds a fresh page for any position, even
        // one the pager has not created.
        return (View) pager.getAdapter().instantiateItem(new FrameLayout(home), position);
    }

    /** "yyyy-MM-dd HH:mm:ss" minutes from now, the form pushes give end times in. */
    private static String time(int minutes) {
        // minutes * 60000L is computed in long to avoid int overflow; for example, 60 minutes adds
        // 3,600,000 ms, formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    private static View last(ViewGroup group) {
        // Returns the last-added child; an empty group would ask for index -1.
        return group.getChildAt(group.getChildCount() - 1);
    }

}
