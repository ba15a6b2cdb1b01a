/*
 * Drives the home screen. start() resets the view, then either shows stored offline games when
 * there is no connectivity, or makes sure an SDK access token exists (issuing one if it is missing
 * or expired) and then fetches the game list online. Fetched games are written to the local store
 * through HomeGameProvider and read back, and createHomeFeedList groups them into a carousel of
 * category 1 games, a "Recently Played" feed and one feed per other category, then hands the
 * result to the view. searchableGameList and featuredGameList are rebuilt on every feed build and
 * passed to the search screen. getAllGamesSubscription is cancelled before each fetch and in
 * stop() and release().
 */
package co.zalmera.home.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.TextUtils;

import co.zalmera.R;
import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.home.model.HomeFeed;
import co.zalmera.home.model.HomeFeedItem;
import co.zalmera.home.model.homefeeditem.GameInGrid;
import co.zalmera.home.model.homefeeditem.GamesCarousel;
import co.zalmera.home.model.homefeeditem.GamesFeed;
import co.zalmera.home.view.HomeView;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.database.greendao.HomeGameProvider;
import co.zalmera.sdk.main.ZalmeraAccessToken;
import co.zalmera.sdk.main.ZalmeraAccessTokenCallback;
import co.zalmera.sdk.main.ZalmeraException;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.sdk.main.ZalmeraGetGameListCallback;
import co.zalmera.sdk.main.ZalmeraProvider;
import co.zalmera.util.CollectionUtils;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.ZalmeraLog;
import co.zalmera.util.ZalmeraSdkUtils;
import co.zalmera.util.LoginUtils;
import co.zalmera.util.SubscriptionUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class HomePresenterImpl implements HomePresenter {

    /**
     * Number of category feeds placed ahead of the "Recently Played" feed. With 0, subList(0, 0)
     * adds none of them, so every category feed follows it.
     */
    private final int RECENTLY_PLAYED_GAMES_OFFSET = 0;

    private HomeView view;

    private ZalmeraProvider zalmeraProvider;
    private ZalmeraPreferences zalmeraPreferences;
    private ContestPreferences contestPreferences;
    private HomeGameProvider homeGameProvider;
    /**
     * The current online fetch. It is replaced on each fetchAndDisplayOnlineFeed call and
     * unsubscribed in start(), stop() and release(), so the response of a cancelled fetch is
     * dropped.
     */
    private Subscription getAllGamesSubscription;
    /**
     * Games passed to search: every game outside category 1 on the online path, and every offline
     * game on the offline path. The list is created on first use and cleared and refilled, not
     * replaced, on later builds.
     */
    private List<HomeGame> searchableGameList;
    /**
     * Category 1 games from the last online build. The offline path clears it, and it is still
     * null if search is requested before any online build.
     */
    private List<HomeGame> featuredGameList;

    public HomePresenterImpl(@NonNull HomeView view) {
        this.view = view;
    }

    @Override
    public boolean initialize(Bundle savedState) {
        // Returns true without reading savedState.
        return true;
    }

    @Override
    public void start(boolean isFeedReloading) {
        // Drops a receiver registered by onNoOfflineGamesAvailable on an earlier start; it is
        // registered again only if the offline path again finds no games.
        view.unregisterConnectivityChangeReceiver();

        /* Hide views that should be hidden on start() */
        view.showSearchIcon(false);
        view.hideContestView();
        view.hideFeed();
        view.hideSnackbar();
        view.showNoOfflineGamesImage(false);

        // Offline: no token or network request is made, and the method returns before either
        // loading indicator is turned on.
        if (!ConnectivityUtils.isOnline()) {
            showOfflineGames();
            return;
        }

        // A reload shows the pull-to-refresh indicator and a first load shows the full loader;
        // exactly one of the two is on.
        if (isFeedReloading) {
            view.showRefreshing(true);
            view.showLoading(false);
        } else {
            view.showRefreshing(false);
            view.showLoading(true);
        }

        // Cancels any fetch still in flight, so only this start's response can update the view.
        SubscriptionUtils.unsubscribe(getAllGamesSubscription);

        // The stored token is reused only when it has been issued and has not expired; otherwise a
        // new one is requested and the feed loads from that callback.
        if (ZalmeraSdkUtils.isAccessTokenIssued() && !ZalmeraSdkUtils.isAccessTokenExpired()) {
            /* Access token available with us
             * -> if contests is enabled, show the prize amount
             * -> load Zalmera online feed */

            if (getContestPreferences().getIsContestEnabled()
                    && !getZalmeraPreferences().getIsUnableToGenerateFcmIdForContest()
                    && getZalmeraPreferences().getIsFirstTime() && !LoginUtils.isPhoneNumberAvailable()) {
                // Reached at most once while the first-time flag stays cleared: only when contests
                // are enabled, an FCM id could be generated, the flag is set and no phone number
                // is stored. For example, a stored total of 500 gives "Win over Rs.500 in contests
                // today!".
                int totalPrizeAmount = getContestPreferences().getTotalPrizeAmount();
                view.showContestView("Win over Rs." + totalPrizeAmount + " in contests today!");
                // The field is used directly here. This only works because getZalmeraPreferences()
                // in the condition above has already created it.
                zalmeraPreferences.setIsFirstTime(false);
            }
            fetchAndDisplayOnlineFeed(isFeedReloading);

        } else {
            /* Access token not available
             * -> fetch it, save it in shared preferences and then load Zalmera online feed */

            issueZalmeraSdkAccessToken(isFeedReloading);
        }
    }

    private void issueZalmeraSdkAccessToken(boolean isFeedReloading) {
        // gzpId stays null unless a phone number is stored, in which case the token is requested
        // without a user id.
        String gzpId = null;
        if (LoginUtils.isPhoneNumberAvailable()) {
            gzpId = getZalmeraPreferences().getUserGzpId();
        }

        getZalmeraProvider().issueAccessToken(gzpId, new ZalmeraAccessTokenCallback() {
            @Override
            public void onSuccess(@NonNull ZalmeraAccessToken accessToken) {
                String token = accessToken.getToken();
                if (TextUtils.isEmpty(token)) {
                    logException(new Exception("Token is null or empty"));
                    // An empty token, a duration under 5000 ms and an SDK error all end the same
                    // way: the token is set to null, the expiry to 0, the load error is shown, and
                    // no feed fetch runs.
                    getZalmeraPreferences()
                            .setZalmeraSdkAccessToken(null)
                            .setZalmeraSdkAccessTokenExpiryTime(0L);

                    onIssueZalmeraSdkAccessTokenError();
                    return;
                }

                long duration = accessToken.getDuration();
                if (duration < 5000L) {
                    /* Min duration should be at least 5 seconds */
                    logException(new Exception("Duration is less than 5 seconds"));
                    getZalmeraPreferences()
                            .setZalmeraSdkAccessToken(null)
                            .setZalmeraSdkAccessTokenExpiryTime(0L);

                    onIssueZalmeraSdkAccessTokenError();
                    return;
                }

                // The expiry is stored as an absolute time. For example, issued at 1,000,000 ms
                // with a duration of 3,600,000 stores 4,600,000. The token must be saved before
                // the fetch, because the fetch reads it back from preferences rather than taking
                // it as an argument.
                getZalmeraPreferences()
                        .setZalmeraSdkAccessToken(token)
                        .setZalmeraSdkAccessTokenExpiryTime(System.currentTimeMillis() + duration);

                /* Access token saved successfully. Now load Zalmera online feed */
                fetchAndDisplayOnlineFeed(isFeedReloading);
            }

            @Override
            public void onError(@NonNull ZalmeraException exception) {
                logException(exception);
                getZalmeraPreferences()
                        .setZalmeraSdkAccessToken(null)
                        .setZalmeraSdkAccessTokenExpiryTime(0L);

                onIssueZalmeraSdkAccessTokenError();
            }
        });
    }

    /**
     * A token failure reuses the feed-load error UI.
     */
    private void onIssueZalmeraSdkAccessTokenError() {
        onLoadOnlineFeedError();
    }

    private void fetchAndDisplayOnlineFeed(boolean isFeedReloading) {
        // Stored games are shown at once, before the network responds. If the store is empty, the
        // loading indicator stays on until the response arrives.
        List<HomeGame> homeGames = getHomeGameProvider().getAll();
        if (!homeGames.isEmpty()) {
            /* Saved games available in local db -> show them in the feed */
            createHomeFeedList(homeGames);
        }

        // Wraps the callback-based getAllGames in an Observable so the request can be cancelled
        // through getAllGamesSubscription.
        getAllGamesSubscription = Observable.create(
                new Observable.OnSubscribe<List<ZalmeraGame>>() {
                    @Override
                    public void call(final Subscriber<? super List<ZalmeraGame>> subscriber) {
                        // The token is read when the Observable is subscribed, which happens
                        // immediately at subscribe() below.
                        String token = getZalmeraPreferences().getZalmeraSdkAccessToken();
                        getZalmeraProvider().getAllGames(token, new ZalmeraGetGameListCallback() {
                            @Override
                            public void onSuccess(@NonNull @Size(min = 0) List<ZalmeraGame> gameList) {
                                // Once unsubscribed, the callback result is dropped, so a
                                // cancelled fetch never reaches the view.
                                if (subscriber.isUnsubscribed()) return;

                                subscriber.onNext(gameList);
                                // Emits one list and then completes; the subscriber's onCompleted
                                // does nothing.
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(@NonNull ZalmeraException exception) {
                                if (subscriber.isUnsubscribed()) return;

                                subscriber.onError(exception);
                            }
                        });
                    }
                }
        ).subscribe(new Subscriber<List<ZalmeraGame>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                logException(e);
                onLoadOnlineFeedError();
            }

            @Override
            public void onNext(final List<ZalmeraGame> gameList) {
                // An empty server list is treated as a failure even if stored games were already
                // shown, and the error path hides that feed.
                if (gameList.isEmpty()) {
                    onLoadOnlineFeedError();
                    return;
                }

                // Games are written to the local db on this thread, with both trailing flags
                // false, before the feed is read back.
                Thread saveHomeGamesThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (ZalmeraGame game : gameList) {
                            // Saved with both trailing flags false; the recently played path uses
                            // false, true and the offline path uses true, true.
                            HomeGame homeGame = new HomeGame(
                                    game.getCode(),
                                    game.getName(),
                                    game.getOrientation(),
                                    game.getDescription(),
                                    game.getThumbnailUrl(),
                                    game.getCoverUrl(),
                                    game.getWallUrl(),
                                    game.getCategoryId(),
                                    game.getCategoryName(),
                                    game.getCategoryIcon(),
                                    false,
                                    false);
                            getHomeGameProvider().insertOrUpdate(homeGame);
                        }
                    }
                });
                // run() executes the Runnable on the calling thread, so every insertOrUpdate
                // finishes before getAll below reads the store.
                saveHomeGamesThread.run();

                // The feed is built from what the store returns rather than from gameList
                // directly, so it includes the rows just written.
                List<HomeGame> homeGames = getHomeGameProvider().getAll();
                createHomeFeedList(homeGames);

            }
        });
    }

    /**
     * Both lists are created or cleared first, so they hold only this build's games; the online
     * path calls this up to twice, once for stored games and once after the fetch.
     */
    private void createHomeFeedList(List<HomeGame> homeGames) {
        if (searchableGameList == null) {
            searchableGameList = new ArrayList<>();
        } else {
            searchableGameList.clear();
        }

        if (featuredGameList == null) {
            featuredGameList = new ArrayList<>();
        } else {
            featuredGameList.clear();
        }

        List<GamesFeed> feeds = new ArrayList<>();
        // This local list hides the field of the same name. The carousel gets the local list,
        // while the field, reached through this., receives the same games for search.
        List<HomeGame> featuredGameList = new ArrayList<>();
        // A LinkedHashMap keeps categories in the order their first game appears, and that order
        // becomes the feed order. For example, category ids 3, 1, 5, 3 give feeds for 3 then 5,
        // with category 3 holding two games.
        Map<Integer, List<HomeGame>> categoryWiseGames = new LinkedHashMap<>();
        for (HomeGame game : homeGames) {
            int categoryId = game.getCategoryId();
            List<HomeGame> listOfCategoryGames;

            /* Category 1 holds the featured games */
            if (categoryId == 1) {
                featuredGameList.add(game);
                this.featuredGameList.add(game);
                continue;
            }

            // Only games outside category 1 go into the search list; featured games reach search
            // separately through featuredGameList.
            searchableGameList.add(game);

            // Keeps one list per category id; put on an existing key stores the same list again.
            if (categoryWiseGames.get(categoryId) != null) {
                listOfCategoryGames = categoryWiseGames.get(categoryId);
            } else {
                listOfCategoryGames = new ArrayList<>();
            }

            listOfCategoryGames.add(game);

            categoryWiseGames.put(categoryId, listOfCategoryGames);
        }

        for (Map.Entry<Integer, List<HomeGame>> entry : categoryWiseGames.entrySet()) {
            List<HomeGame> categoryGames = entry.getValue();

            if (CollectionUtils.isNullOrEmpty(categoryGames)) continue;

            /*Get the category name from the first element*/
            String categoryName = categoryGames.get(0).getCategoryName();
            // The title comes from the first game's category name, so games with the same id but
            // different names all appear under the first name seen.
            feeds.add(new GamesFeed(categoryName, categoryGames));
        }

        // With only category 1 games, or none, there is no category feed, so the error UI is shown
        // and no carousel is displayed.
        if (feeds.isEmpty()) {
            onLoadOnlineFeedError();
            return;
        }

        List<HomeFeedItem> itemList = new ArrayList<>();
        // When category 1 has any games, the carousel is the first entry.
        if (!featuredGameList.isEmpty()) {
            itemList.add(new GamesCarousel(featuredGameList));
        }

        // Example with 3 feeds and offset 0: the first branch runs, subList(0, 0) adds nothing,
        // "Recently Played" comes right after the carousel, and the second addAll below adds all 3
        // category feeds.
        int numberOfFeeds = feeds.size();
        if (numberOfFeeds >= RECENTLY_PLAYED_GAMES_OFFSET) {
            itemList.addAll(feeds.subList(0, RECENTLY_PLAYED_GAMES_OFFSET));
        } else {
            itemList.addAll(feeds.subList(0, numberOfFeeds));
        }

        /* Replace all the recently played games list to keep it up to date */
        List<ZalmeraGame> recentlyPlayedGamesList = getZalmeraProvider().getGameplayHistory(false);
        HomeGame homeGame;
        for (ZalmeraGame g : recentlyPlayedGamesList) {
            homeGame = new HomeGame(g.getCode(), g.getName(), g.getOrientation(), g.getDescription(),
                    g.getThumbnailUrl(), g.getCoverUrl(), g.getWallUrl(), g.getCategoryId(),
                    g.getCategoryName(), g.getCategoryIcon(), false, true);
            // Each history entry is written with flags false, true before getRecentlyPlayedGames
            // runs, so the "Recently Played" feed includes the latest plays.
            getHomeGameProvider().insertOrUpdate(homeGame);
        }

        /* Show the recently played games from local db */
        List<HomeGame> recentlyPlayedList = getHomeGameProvider().getRecentlyPlayedGames();
        // The feed is added only when the store returns games; otherwise the category feeds follow
        // the carousel directly.
        if (!CollectionUtils.isNullOrEmpty(recentlyPlayedList)) {
            itemList.add(new GamesFeed("Recently Played", recentlyPlayedList));
        }

        if (numberOfFeeds >= RECENTLY_PLAYED_GAMES_OFFSET) {
            itemList.addAll(feeds.subList(RECENTLY_PLAYED_GAMES_OFFSET, numberOfFeeds));
        }

        // Both indicators are turned off, whichever one was on, and search is enabled only once an
        // online feed is shown.
        HomeFeed feed = new HomeFeed(itemList);
        view.showLoading(false);
        view.showRefreshing(false);
        view.showOnlineFeed(feed);
        view.showSearchIcon(true);
    }

    /**
     * Shared by token failure, fetch error, an empty server list and a build with no category
     * feeds. It leaves both game lists as they are, so search would still receive the previous
     * build's data.
     */
    private void onLoadOnlineFeedError() {
        view.showSearchIcon(false);
        view.hideFeed();
        view.showLoading(false);
        view.showRefreshing(false);
        view.showSnackbar(R.string.msg_unable_to_load_games, false);
    }

    private void showOfflineGames() {
        // Offline games come from the SDK; a null or empty list shows the no-games image instead
        // of a feed.
        List<ZalmeraGame> offlineGames = getZalmeraProvider().getOfflineGames();
        if (CollectionUtils.isNullOrEmpty(offlineGames)) {
            /*Showing the no games available view */
            onNoOfflineGamesAvailable();
            return;
        }

        List<HomeFeedItem> items = new ArrayList<>();

        if (searchableGameList == null) {
            searchableGameList = new ArrayList<>();
        } else {
            searchableGameList.clear();
        }

        // The offline feed has no carousel, so search receives a cleared or still-null featured
        // list.
        if (featuredGameList != null) {
            featuredGameList.clear();
        }

        /* Save the offline games in the local db, then reload them from there */
        for (ZalmeraGame zalmeraGame : offlineGames) {
            // Saved with flags true, true and then read back through getOfflineGames, so the grid
            // shows what the store returns for offline games.
            HomeGame game = new HomeGame(zalmeraGame.getCode(), zalmeraGame.getName(), zalmeraGame.getOrientation(),
                    zalmeraGame.getDescription(), zalmeraGame.getThumbnailUrl(), zalmeraGame.getCoverUrl(),
                    zalmeraGame.getWallUrl(), zalmeraGame.getCategoryId(), zalmeraGame.getCategoryName(),
                    zalmeraGame.getCategoryIcon(), true, true);
            getHomeGameProvider().insertOrUpdate(game);
        }

        List<HomeGame> homeGames = getHomeGameProvider().getOfflineGames();
        for (HomeGame game : homeGames) {
            searchableGameList.add(game);
            // Each offline game becomes one grid cell with the leaderboards option off, in a
            // single flat list without category grouping.
            items.add(new GameInGrid(game, false));
        }
        HomeFeed homeFeed = new HomeFeed(items);
        view.showLoading(false);
        view.showRefreshing(false);
        view.showOfflineFeed(homeFeed);
        // The search icon stays hidden offline even though searchableGameList has been filled.
        view.showSearchIcon(false);
    }

    private void onNoOfflineGamesAvailable() {
        view.showSearchIcon(false);
        view.showLoading(false);
        view.showRefreshing(false);
        view.hideFeed();
        view.showNoOfflineGamesImage(true);
        // The receiver is registered only here; start() and stop() unregister it.
        view.registerConnectivityChangeReceiver();
    }

    @Override
    public void stop() {
        // stop() also drops the connectivity receiver, while release() only cancels the fetch.
        view.unregisterConnectivityChangeReceiver();
        SubscriptionUtils.unsubscribe(getAllGamesSubscription);
    }

    @Override
    public void release() {
        SubscriptionUtils.unsubscribe(getAllGamesSubscription);
    }

    @Override
    public void onReturnFromWifiSettings() {
        // Treated as a reload, so when online the refresh indicator shows instead of the full
        // loader.
        start(true);
    }

    @Override
    public void onSearchGamesRequested() {
        // Passes the field lists themselves, which a later build clears and refills; either one
        // may be null if no feed has been built yet.
        view.navigateToSearchGames(searchableGameList, featuredGameList);
    }

    @Override
    public void onMoreGamesRequested(@NonNull String feedTitle) {
        view.hideSnackbar();
        view.navigateToInstantGameCollection(feedTitle);
    }

    @Override
    public void onGamePlayRequested(@NonNull HomeGame game, @Nullable List<HomeGame> viewedGameList) {
        view.hideSnackbar();
        view.navigateToGame(game, null);
    }

    @Override
    public void onLeaderboardsRequested(@NonNull ZalmeraGame game) {
        view.hideSnackbar();
        view.navigateToLeaderboards(game);
    }

    @Override
    public void onShareRequested(@NonNull HomeGame game) {
        view.hideSnackbar();
        view.navigateToShareGame(game);
    }

    @NonNull
    private ContestPreferences getContestPreferences() {
        // Each private getter creates its collaborator on the first call and returns the same
        // instance afterwards.
        if (contestPreferences == null) {
            contestPreferences = new ContestPreferences();
        }
        return contestPreferences;
    }

    @NonNull
    private ZalmeraPreferences getZalmeraPreferences() {
        if (zalmeraPreferences == null) {
            zalmeraPreferences = new ZalmeraPreferences();
        }
        return zalmeraPreferences;
    }

    @NonNull
    private ZalmeraProvider getZalmeraProvider() {
        if (zalmeraProvider == null) {
            zalmeraProvider = new ZalmeraProvider();
        }
        return zalmeraProvider;
    }

    @NonNull
    private HomeGameProvider getHomeGameProvider() {
        if (homeGameProvider == null) {
            homeGameProvider = new HomeGameProvider();
        }
        return homeGameProvider;
    }

    private void logException(Throwable e) {
        // Every logged failure goes both to the local log and to Crashlytics.
        ZalmeraLog.w(e);
        CrashlyticsHelper.logException(e);
    }
}
