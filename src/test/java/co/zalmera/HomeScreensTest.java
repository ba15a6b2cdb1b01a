/*
 * Drives the home, search and collection screens under Robolectric against the LocalBackend rule,
 * checking what they show and which activities they start. Each test builds its screens with
 * Robolectric.buildActivity, polls with LocalBackend.await for backend answers that arrive off the
 * main thread, and runs the main looper so frames and posted work happen. Tests share state
 * through the app's preferences, the greenDAO providers and the shadow connectivity manager's
 * active network, and they set that state before building a screen so the screen reads it when it
 * is created. The private helpers read the carousel's loaded pages, reach the swipe layout's
 * refresh listener by reflection, and click an item in a popup's list window.
 */
package co.zalmera;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import co.zalmera.gamecollection.view.GameCollectionActivity;
import co.zalmera.home.view.HomeActivity;
import co.zalmera.playgame.view.PlayGameActivity;
import co.zalmera.playgame.view.PlayGameView;
import co.zalmera.provider.database.greendao.HomeGameProvider;
import co.zalmera.provider.database.greendao.ServerGamesProvider;
import co.zalmera.sdk.main.LocalBackend;
import co.zalmera.search.view.SearchGamesActivity;
import co.zalmera.splash.view.SplashActivity;
import co.zalmera.util.ZalmeraSdkUtils;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static co.zalmera.Screens.loaded;
import static co.zalmera.Screens.shown;
import static co.zalmera.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The games side before play, against the backend replacement: the start's token, home feed online and offline, search,
 * the collection of a feed and sharing a game.
 */
@RunWith(ZalmeraTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreensTest {

    @Rule
    public final LocalBackend backend = new LocalBackend();
    /**
     * The Robolectric application of the running test, used for system services and for sending
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashRenewsAnExpiredTokenThenTheOnlineFeedShowsTheGamesAndLeadsToPlayRecentlyPlayedCollectionAndShare() throws Exception {
        ZalmeraPreferences preferences = new ZalmeraPreferences(); // an earlier start's token, expired since
        // The expiry lies one second before now, so when the splash is created it finds a token
        // that has already expired.
        preferences.setZalmeraSdkAccessToken("expired-token").setZalmeraSdkAccessTokenExpiryTime(System.currentTimeMillis() - 1000);
        Robolectric.buildActivity(SplashActivity.class).setup(); // stores the asset file's games, a new token, the server's games
        // Both tables are filled off the main thread, so the test polls until each holds six rows
        // instead of asserting right after setup.
        LocalBackend.await(() -> new HomeGameProvider().getAll().size() == 6 && new ServerGamesProvider().getAll().size() == 6);
        // Renewal is checked only through the stored token, which must differ from the expired
        // one.
        assertNotEquals("expired-token", preferences.getZalmeraSdkAccessToken());

        // An expiry of 0 ms since the epoch is long past, so home has to renew the token once
        // more.
        preferences.setZalmeraSdkAccessTokenExpiryTime(0L); // this token too has expired since
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get(); // a new token, the stored rows, then the fetched
        // walls counts only pages whose wall image has loaded, so this waits until Bubble Pop and
        // Space Run both show pictures, in that page order.
        LocalBackend.await(() -> walls(home).equals(List.of("Bubble Pop", "Space Run")));
        ((View) shown(home, "Word Quest").getParent().getParent()).findViewById(R.id.thumbnail_image_view).performClick();
        // Robolectric starts nothing on a click: the shadow queues the intent, and
        // getNextStartedActivity removes it, so a later call returns the next one.
        Intent play = shadowOf(home).getNextStartedActivity();
        // The extra carries the game's code rather than its title.
        assertEquals("word-quest", play.getStringExtra(PlayGameView.EXTRA_GAME_CODE));
        // The queued intent is handed to buildActivity to run the play screen as if the system had
        // started it.
        ActivityController<PlayGameActivity> game = Robolectric.buildActivity(PlayGameActivity.class, play).setup();
        game.get().finish();
        // After finish, pause, stop and destroy are driven by hand, as the system would do; the
        // recently played row asserted below follows this visit.
        game.pause().stop().destroy();

        // No pull gesture is simulated, so the layout's listener is called directly (see
        // refreshListener).
        refreshListener(home).onRefresh();
        // The spinner stays on until the reload ends, so the test polls its refreshing flag.
        LocalBackend.await(() -> !home.<SwipeRefreshLayout>findViewById(R.id.home_swipeRefreshLayout).isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next frames lay the new feed out
        // The title's grandparent is the whole row, which holds the heading, its MORE link and the
        // one game played.
        assertEquals(List.of("Recently Played", "MORE", "Word Quest"), texts((View) shown(home, "Recently Played").getParent().getParent()));

        ((View) shown(home, "Puzzle").getParent()).findViewById(R.id.feed_more_text_view).performClick();
        // MORE on the Puzzle feed queues an intent for the collection screen, naming the category
        // in the "category_name" extra.
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(GameCollectionActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Puzzle", more.getStringExtra("category_name"));

        ((View) shown(home, "Sudoku Daily").getParent()).findViewById(R.id.menu_image_view).performClick();
        // Home's menu is a support PopupMenu, shown in its own list window, so clickPopupItem
        // searches the windows for the item.
        clickPopupItem("Share");
        // Sharing wraps the send intent in a chooser; shareIntentCarriesTheGamesNameAndLink
        // inspects the wrapped intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void offlineFeedShowsTheDownloadedGamesInTwoColumnsOrNoneAndReloadsWhenOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored; a null active network reads as no
        // connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no connection and nothing downloaded, home shows the no-offline-games image.
        assertTrue(home.findViewById(R.id.noOfflineGames_imageView).isShown());

        shadowOf(connectivity).setActiveNetworkInfo(network); // the connection returns
        // Restoring the shadow's network notifies nobody, so the connectivity broadcast carrying
        // the network is sent by hand.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the reload waits a second
        // The search icon is shown once the online feed has loaded; the same sign is used by the
        // search test and collection.
        LocalBackend.await(() -> home.findViewById(R.id.search_imageView).isShown());
        assertFalse(home.findViewById(R.id.noOfflineGames_imageView).isShown());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The three games are downloaded in this order, and the offline grid below lists them in
        // the same order.
        for (String code : new String[] {"bubble-pop", "word-quest", "ninja-jump"}) {
            // LocalBackend.getGame gives the game for the current token and LocalBackend.download
            // stores it; both run before the connection is dropped.
            LocalBackend.download(LocalBackend.getGame(code, ZalmeraSdkUtils.getAccessToken())); // as the play screen does
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        refreshListener(home).onRefresh();
        // idle() runs the posted work without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Offline Games", home.<TextView>findViewById(R.id.tv_title).getText().toString());
        RecyclerView grid = home.findViewById(R.id.home_recyclerView);
        // One cell for each downloaded game.
        assertEquals(3, grid.getChildCount());
        // At xhdpi one dp is 2 px, so margin is 12 and half is 6.
        int margin = dp(home, 6), half = margin / 2;
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Each entry holds the title followed by the left and right decoration widths the
            // grid's item decoration gives that cell.
            cells.add(((TextView) cell.findViewById(R.id.title_text_view)).getText() + " " + grid.getLayoutManager().getLeftDecorationWidth(cell)
                    + "/" + grid.getLayoutManager().getRightDecorationWidth(cell));
        }
        // In two columns the cells at positions 0 and 2 (left column) get the full margin on the
        // left and half on the right, while the right column gets the reverse: "Bubble Pop 12/6",
        // "Word Quest 6/12", "Ninja Jump 12/6".
        assertEquals(List.of("Bubble Pop " + margin + "/" + half, "Word Quest " + half + "/" + margin, "Ninja Jump " + margin + "/" + half), cells);
    }

    @Test
    public void theReturningConnectionDoesNotHoldUpTheMainThread() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Home starts offline, so the broadcast below is the connection returning.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HomeActivity.class).setup();

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Work queued while home was being built runs before the clock starts, so it is not
        // counted.
        shadowOf(Looper.getMainLooper()).idle(); // only the broadcast is timed
        long start = System.nanoTime();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        shadowOf(Looper.getMainLooper()).idle();
        // nanoTime measures real elapsed time rather than Robolectric's paused clock, so the
        // receiver and whatever it posts to the main looper must finish within one real second.
        assertTrue(System.nanoTime() - start < Duration.ofSeconds(1).toNanos());
    }

    @Test
    public void searchFindsGamesInAnyCaseOrOffersTheFeaturedOnesAndClears() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LocalBackend.await(() -> home.findViewById(R.id.search_imageView).isShown());
        home.findViewById(R.id.search_imageView).performClick();
        // The search screen is built from the intent that the click on home queued.
        SearchGamesActivity search = Robolectric.buildActivity(SearchGamesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText query = search.findViewById(R.id.searchEditText);

        // The mixed-case query still matches Word Quest; the header quotes the query exactly as
        // typed, and the category appears under the title.
        query.setText("wORD");
        // The first result thumbnail found must hold a loaded picture before the texts are read.
        LocalBackend.await(() -> loaded(search.findViewById(R.id.iv_search_result_item_thumbnail)));
        assertEquals(List.of("Results found for \"wORD\".", "Word Quest", "Puzzle"), texts(search.findViewById(R.id.gamesRecyclerView)));

        query.setText("chess");
        shadowOf(Looper.getMainLooper()).idle();
        // With no match, the header offers the featured games instead, each listed with the label
        // Featured.
        assertEquals(List.of("No results found for \"chess\". Try these games instead.", "Bubble Pop", "Featured", "Space Run", "Featured"),
                texts(search.findViewById(R.id.gamesRecyclerView)));

        // The last pixel column of the field, inside the close icon drawn at its right end.
        int x = query.getWidth() - 1; // the close icon at the right end
        // Only a single ACTION_UP is dispatched, at mid-height; the field's touch handling reads
        // it as a tap on the icon.
        query.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, query.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", query.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, and it is removed once the
        // text is empty.
        assertNull(query.getCompoundDrawables()[2]);
        // Clearing the query also empties the results list.
        assertEquals(List.of(), texts(search.findViewById(R.id.gamesRecyclerView)));
    }

    @Test
    public void collectionShowsTheCategorysGamesWithTheAdRowsItComputes() throws Exception {
        // The Puzzle collection, opened from home's MORE link through the collection helper.
        RecyclerView games = collection("Puzzle").findViewById(R.id.recyclerView);

        assertEquals(List.of("Word Quest", "Sudoku Daily"), texts(games));
        assertEquals(3, games.getAdapter().getItemCount()); // (2 games - 2) / 4 + 1 = 1 ad row, after the second game
        // The row at position 2, after both games, is the extra row, and its view type is checked
        // by value.
        assertEquals(3, games.getAdapter().getItemViewType(2));
    }

    @Test
    public void shareIntentCarriesTheGamesNameAndLink() throws Exception {
        GameCollectionActivity collection = collection("Action");
        ((View) shown(collection, "Ninja Jump").getParent()).findViewById(R.id.menu_image_view).performClick();
        // The collection's menu is a framework PopupMenu, which ShadowPopupMenu records, so its
        // listener is called for item 0 directly.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));

        Intent chooser = shadowOf(collection).getNextStartedActivity();
        // The chooser carries the send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The referrer value is URL-encoded, so %3D and %26 stand for = and &, and the game's code
        // comes last.
        String link = "https://play.google.com/store/apps/details?id=co.zalmera&referrer=utm_source%3Dshare%26utm_content%3Dninja-jump";
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Ninja Jump", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Play Ninja Jump " + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Opens home, waits for the online feed, clicks MORE on the named feed, builds the collection
     * from the queued intent, and idles so the collection lays out its list.
     */
    private GameCollectionActivity collection(String feed) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LocalBackend.await(() -> home.findViewById(R.id.search_imageView).isShown());
        ((View) shown(home, feed).getParent()).findViewById(R.id.feed_more_text_view).performClick();
        GameCollectionActivity collection = Robolectric.buildActivity(GameCollectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return collection;
    }

    /**
     * Converts dp to pixels for the screen's density; the int cast truncates any fraction.
     */
    private static int dp(Activity activity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    /** The carousel's pages that show a loaded wall image (not the placeholder or error colour). */
    private static List<String> walls(Activity home) {
        ViewPager carousel = home.findViewById(R.id.carousel_view_pager);
        List<String> pages = new ArrayList<>();
        // The carousel may not exist yet, which gives an empty list; a ViewPager's children are
        // only the pages it has created, not every page its adapter holds.
        for (int i = 0; carousel != null && i < carousel.getChildCount(); i++) {
            View page = carousel.getChildAt(i);
            if (loaded(page.findViewById(R.id.wall_image_view)))
                pages.add(((TextView) page.findViewById(R.id.game_name_text_view)).getText().toString());
        }
        return pages;
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(Activity activity) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so it is read
        // by reflection; renaming that field in the library would break this.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.home_swipeRefreshLayout));
    }

    /** Clicks the item of the popup menu on screen (a support PopupMenu shows its items in a list window). */
    private static void clickPopupItem(String title) {
        // Idling first attaches the popup's window before the windows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // WindowManagerGlobal lists the root view of every attached window, including the popup's.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            ListView list = findList(window);
            if (list == null) continue;
            for (int i = 0; i < list.getCount(); i++) {
                if (title.equals(list.getAdapter().getItem(i).toString())) {
                    // The child at index i is taken as position i, which holds while the list
                    // shows from its first item.
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // No window held a list with an item of this title.
        throw new AssertionError("no popup item " + title);
    }

    /**
     * A depth-first search that returns the first ListView found, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
