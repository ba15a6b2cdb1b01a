/*
 * Shows the home game feed in a two-column grid and carries out what a HomePresenter asks through
 * the HomeView methods: feeds, loading and refresh states, snackbars, a contest overlay and
 * navigation to other screens. onCreate binds views, builds the adapter whose callbacks forward
 * game, share and "more" taps to the presenter, then creates the presenter and starts it, or
 * finishes if the intent extras are rejected. The feed, loading and snackbar methods return early
 * once the activity is finishing. A connectivity receiver registered on the presenter's request
 * triggers one reload after reconnecting, and onDestroy cancels that reload before unbinding views
 * and releasing the adapter, image provider and presenter.
 */
package co.zalmera.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.zalmera.R;
import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.gamecollection.view.GameCollectionActivity;
import co.zalmera.home.model.HomeFeed;
import co.zalmera.home.model.homefeeditem.GamesFeed;
import co.zalmera.home.presenter.HomePresenter;
import co.zalmera.home.presenter.HomePresenterImpl;
import co.zalmera.leaderboards.view.LeaderboardsActivity;
import co.zalmera.playgame.view.PlayGameActivity;
import co.zalmera.playgame.view.PlayGameView;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.search.view.SearchGamesActivity;
import co.zalmera.util.ZalmeraLog;
import co.zalmera.util.ShareUtils;
import co.zalmera.util.SnackbarUtils;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements HomeView {

  /**
   * Request codes passed to startActivityForResult and told apart in onActivityResult.
   */
  private static final int REQUEST_GAME_PLAY = 1;
  private static final int REQUEST_WIFI_SETTINGS = 2;

  /**
   * Assigned by the view binder in onCreate and nulled by unbinder in onDestroy; the binder writes
   * them directly, so they cannot be private.
   */
  @BindView(R.id.linearLayout) LinearLayout linearLayout;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.search_imageView) ImageView searchImageView;
  @BindView(R.id.home_swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.home_recyclerView) RecyclerView feedRecyclerView;
  @BindView(R.id.loading_progressBar) ProgressBar loadingProgressBar;
  @BindView(R.id.noOfflineGames_imageView) TextView noOfflineGamesImageView;
  @BindView(R.id.game_contest_view_dim_layout) FrameLayout contestViewDimLayout;
  @BindView(R.id.contest_layout) FrameLayout contestLayout;
  @BindView(R.id.contest_card_view) CardView contestCardView;
  @BindView(R.id.contest_message_text_view) TextView contestMessageTextView;
  @BindView(R.id.iv_new_game) ImageView ivNewGame;
  @BindView(R.id.tv_new_game) TextView tvNewGame;
  @BindView(R.id.shadow_view) View shadow;

  /**
   * The adapter and refresh callbacks read this field when they fire, not when they are created,
   * so assigning it late in onCreate works.
   */
  private HomePresenter homePresenter;

  private HomeFeedAdapter feedAdapter;
  private OnlineFeedItemDecoration onlineFeedItemDecoration;
  private OfflineFeedItemDecoration offlineFeedItemDecoration;
  private ImageProvider imageProvider;

  private Snackbar snackbar;
  private Unbinder unbinder;
  private ConnectivityChangeReceiver connectivityChangeReceiver;
  /**
   * Created with the activity on the main thread, so posted reloads run there; onDestroy clears
   * its queue.
   */
  private final Handler reloadHandler = new Handler();




  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FirebaseAnalyticsHelper.logEvent("home_activity_start");

      setContentView(R.layout.activity_home);
      // Binding has to come before setupToolbar and the rest, which all touch bound view fields.
      unbinder = ButterKnife.bind(this);
      setupToolbar();
      onlineFeedItemDecoration = new OnlineFeedItemDecoration(this);
      offlineFeedItemDecoration = new OfflineFeedItemDecoration(this);
      imageProvider = new GlideImageProvider(this);
      feedRecyclerView.setHasFixedSize(true);

      feedAdapter = new HomeFeedAdapter(this, imageProvider, new HomeFeedAdapter.Callback() {
          @Override
          public void onAdInsertionAnimatorRequested() {
              if (isFinishing()) {
                  return;
              }
          }

          @Override
          public void onShareMenuItemClicked(@NonNull HomeGame homeGame) {
              homePresenter.onShareRequested(homeGame);
          }

          @Override
          public void onGamesFeedMoreClicked(@NonNull String feedTitle) {
              FirebaseAnalyticsHelper.logEvent("home_activity_more_clicked");
              homePresenter.onMoreGamesRequested(feedTitle);
          }

          @Override
          public void onGamesFeedThumbnailClicked(@NonNull GamesFeed gamesFeed, int gamePosition) {
              FirebaseAnalyticsHelper.logEvent("home_activity_game_clicked");
              // Copies the feed's list so removing the tapped game leaves the feed untouched; with
              // games [A, B, C] and position 1 the presenter gets B to play and [A, C] as the
              // rest. An out-of-range position throws from get.
              List<HomeGame> games = new ArrayList<>();
              for (HomeGame game : gamesFeed.getGameList()) {
                  games.add(game);
              }
              HomeGame game = games.get(gamePosition);
              games.remove(gamePosition);
              homePresenter.onGamePlayRequested(game, games);
          }

          @Override
          public void onGameInGridThumbnailClicked(@NonNull List<HomeGame> gameList, int gamePosition) {
              // Same copy-and-split as the feed thumbnail path, for a game tapped in the grid.
              FirebaseAnalyticsHelper.logEvent("home_activity_game_in_grid_clicked");
              List<HomeGame> games = new ArrayList<>();
              for (HomeGame game : gameList) {
                  games.add(game);
              }
              HomeGame game = games.get(gamePosition);
              games.remove(gamePosition);
              homePresenter.onGamePlayRequested(game, games);
          }

          @Override
          public void onCarouselItemClicked(@NonNull List<HomeGame> gameList, int gamePosition) {
              // Same copy-and-split again, for a carousel item.
              FirebaseAnalyticsHelper.logEvent("home_activity_carousel_clicked");
              List<HomeGame> games = new ArrayList<>();
              for (HomeGame game : gameList) {
                  games.add(game);
              }
              HomeGame game = games.get(gamePosition);
              games.remove(gamePosition);
              homePresenter.onGamePlayRequested(game, games);
          }
      });

      feedRecyclerView.setAdapter(feedAdapter);
      // Two columns; the span lookup lets the adapter decide per position whether an item fills
      // one column or both.
      GridLayoutManager layoutManager = new GridLayoutManager(this, 2,
              GridLayoutManager.VERTICAL, false);
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
          @Override public int getSpanSize(int position) {
              return feedAdapter.getItemSpan(position);
          }
      });
      feedRecyclerView.setLayoutManager(layoutManager);

      swipeRefreshLayout.setColorSchemeResources(R.color.zalmera_home_theme);
      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
              // Pull-to-refresh starts the presenter with true, while the first load in onCreate
              // passes false.
              homePresenter.start(true);
          }
      });

      homePresenter = new HomePresenterImpl(this);
    // On rejected extras the activity finishes without starting the presenter; every field
    // onDestroy uses is already set by this point, so teardown still works.
    if (!homePresenter.initialize(getIntent().getExtras())) {
        supportFinishAfterTransition();
        return;
    }
      homePresenter.start(false);
  }

  private void setupToolbar() {
      // Styles the new-game label and adds a scroll listener for the shadow.
      ivNewGame.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fiber_new_24dp));
      tvNewGame.setTextColor(ContextCompat.getColor(this, R.color.zalmera_home_theme));
      tvNewGame.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

      feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
              super.onScrolled(recyclerView, dx, dy);
              // canScrollVertically(-1) is true whenever the list is not at its top, so the shadow
              // only shows once content has scrolled under the header.
              if (feedRecyclerView.canScrollVertically(-1)){
                  shadow.setVisibility(View.VISIBLE);
              }
              else{
                  shadow.setVisibility(View.GONE);
              }
          }
      });
  }

  @Override
  public void onBackPressed() {
      // The snackbar is indefinite, so it is dismissed explicitly before leaving.
      hideSnackbar();
      super.onBackPressed();
  }

  @Override
  protected void onStop() {
      // Only a final stop halts the presenter; going to the background, such as while a game
      // screen runs, leaves it working.
      if (isFinishing()) {
          homePresenter.stop();
      }
      super.onStop();
  }

  @Override
  protected void onDestroy() {
      // After unbind the bound view fields are null, so nothing later in teardown may touch them.
      // A reload still waiting after a reconnect would touch them, so it is dropped first.
      reloadHandler.removeCallbacksAndMessages(null);
      unbinder.unbind();
      // The adapter drops its own view references after the bound fields are cleared, then image
      // memory and the presenter are released.
      feedAdapter.unbindViews();
      imageProvider.releaseMemory();
      homePresenter.release();

      super.onDestroy();
  }


  @Override
  public void showSearchIcon(boolean showSearchIcon) {
      if (isFinishing()) {
          return;
      }
      searchImageView.setVisibility(showSearchIcon ? View.VISIBLE : View.GONE);

  }

  @Override
  public void showRefreshing(boolean showRefreshing) {
      if (isFinishing()) {
          return;
      }
      // setRefreshing is called only when the state actually changes, so repeated calls with the
      // same value do nothing.
      if (showRefreshing && !swipeRefreshLayout.isRefreshing()) {
          swipeRefreshLayout.setRefreshing(true);
      } else if (!showRefreshing && swipeRefreshLayout.isRefreshing()) {
          swipeRefreshLayout.setRefreshing(false);
      }
  }

  @Override
  public void showLoading(boolean show) {
      if (isFinishing()) {
          return;
      }
      loadingProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showSnackbar(@StringRes int msg, boolean showNetworkAction) {
      if (isFinishing()) {
          return;
      }
      showSnackbar(getString(msg), showNetworkAction);
  }

  /**
   * Each call builds a new indefinite snackbar and replaces the field, so hideSnackbar can only
   * dismiss the latest one.
   */
  private void showSnackbar(@NonNull CharSequence msg, boolean showNetworkAction) {
      if (isFinishing()) {
          return;
      }
      snackbar = SnackbarUtils.makeIndefinite(linearLayout, msg);
      if (showNetworkAction) {
          // The Wi-Fi settings screen is opened for a result so that returning from it reaches the
          // presenter through onActivityResult.
          snackbar.setAction("WIFI SETTINGS", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                  startActivityForResult(intent, REQUEST_WIFI_SETTINGS);
              }
          });
      } else {
          snackbar.setAction("OK", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  hideSnackbar();
              }
          });
      }
      snackbar.show();
  }

  @Override
  public void hideSnackbar() {
      if (isFinishing()) {
          return;
      }
      // The field is null until the first snackbar is shown.
      if (snackbar != null && snackbar.isShownOrQueued()) {
          snackbar.dismiss();
      }
  }

  @Override
  public void showNoOfflineGamesImage(boolean show) {
      if (isFinishing()) {
          return;
      }
      noOfflineGamesImageView.setVisibility(show ? View.VISIBLE : View.GONE);
      tvTitle.setText(show ? "Offline Games" : "All Games");
  }

  /**
   * Both decorations are removed before one is added, so switching between online and offline
   * feeds never leaves both spacing rules applied.
   */
  private void removeItemDecorations() {
      if (isFinishing()) {
          return;
      }
      feedRecyclerView.removeItemDecoration(onlineFeedItemDecoration);
      feedRecyclerView.removeItemDecoration(offlineFeedItemDecoration);
  }

  @Override
  public void showOnlineFeed(@NonNull HomeFeed homeFeed) {
      if (isFinishing()) {
          return;
      }
      removeItemDecorations();
      feedRecyclerView.addItemDecoration(onlineFeedItemDecoration);

      tvTitle.setText("All Games");

      // Both feed kinds disable the initial animation; only the online feed turns ads on.
      homeFeed.setInitialAnimationEnabled(false);
      homeFeed.setAdsShown(true); // We show ads when online
      showFeed(homeFeed);
  }

  @Override
  public void showOfflineFeed(@NonNull HomeFeed homeFeed) {
      if (isFinishing()) {
          return;
      }
      removeItemDecorations();
      feedRecyclerView.addItemDecoration(offlineFeedItemDecoration);

      tvTitle.setText("Offline Games");

      homeFeed.setInitialAnimationEnabled(false);
      homeFeed.setAdsShown(false); // We don't show ads when offline
      showFeed(homeFeed);
  }

  private void showFeed(@NonNull HomeFeed homeFeed) {
      if (isFinishing()) {
          return;
      }

      // The list is made visible again after updating, since hideFeed hides it.
      feedAdapter.updateFeed(homeFeed);
      feedRecyclerView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideFeed() {
      if (isFinishing()) {
          return;
      }
      feedAdapter.clearFeed();
      feedRecyclerView.setVisibility(View.GONE);
  }

  @Override
  public void navigateToSearchGames(@NonNull List<HomeGame> allGames,
                                    @Nullable List<HomeGame> topGames) {
      Intent intent = new Intent(this, SearchGamesActivity.class);
      startActivity(intent);
  }

  @Override
  public void navigateToInstantGameCollection(@NonNull String title) {
      Intent intent = new Intent(this, GameCollectionActivity.class);
      intent.putExtras(GameCollectionActivity.generateExtrasForMoreGames(title));
      startActivity(intent);
  }

  @Override
  public void navigateToGame(@NonNull HomeGame homeGame,
                             @Nullable List<ZalmeraGame> homeGames) {

      Intent intent = new Intent(this, PlayGameActivity.class);

      // Only the game's code and the home source marker are passed; the game screen's outcome
      // comes back under REQUEST_GAME_PLAY.
      intent.putExtras(PlayGameActivity.generateExtras(PlayGameActivity.EXTRA_SOURCE_HOME, homeGame.getCode()));
      startActivityForResult(intent, REQUEST_GAME_PLAY);
  }

  @Override
  public void navigateToLeaderboards(@NonNull ZalmeraGame game) {
      Intent intent = new Intent(this, LeaderboardsActivity.class);
      intent.putExtras(LeaderboardsActivity.generateExtras(game));
      // NEW_TASK with CLEAR_TASK starts leaderboards in a fresh task and clears the current one,
      // so back does not return to this screen.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
  }

  @Override
  public void navigateToShareGame(@NonNull HomeGame homeGame) {
      Intent intent = ShareUtils.createShareGameIntent(this, homeGame.getCode(), homeGame.getName());
      startActivity(intent);
  }

  @OnClick
  void onNewGameClicked() {
  }

  @OnClick
  void onSearchClicked() {
      homePresenter.onSearchGamesRequested();
  }

  @OnClick
  void onFavoriteGamesClicked() {
      // The favorites entry opens the contest screen, the same as tapping the contest card.
      navigateToContest();
  }

  @OnClick
  void onLeaderboardsClicked() {
      homePresenter.onLeaderboardsRequested(null);
  }

  @OnClick
  void onContestLayoutClicked() {
      // Tapping the dim backdrop and tapping the close button both fade the card out; only a tap
      // on the card itself navigates.
      animateOutContestView();
  }

  @OnClick
  void onContestCardClicked() {
      navigateToContest();
  }

  @OnClick
  void onContestCloseClicked() {
      animateOutContestView();
  }

  public void navigateToContest() {
      Intent intent = new Intent(this, ContestHomeActivity.class);
      // Same task flags as leaderboards: the contest screen replaces this task entirely.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
  }

  /**
   * Only the card fades; when the fade ends hideContestView hides the layout and dim backdrop
   * together, so the backdrop vanishes at once rather than fading.
   */
  private void animateOutContestView() {
      Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.gz_card_fate_out);
      fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
          @Override public void onAnimationStart(Animation animation) {
          }

          @Override public void onAnimationEnd(Animation animation) {
              hideContestView();
          }

          @Override public void onAnimationRepeat(Animation animation) {
          }
      });
      contestCardView.startAnimation(fadeOutAnimation);
  }

  @Override
  public void showContestView(@NonNull String message) {
      // The message is set before the overlay becomes visible, so it never shows stale text.
      contestMessageTextView.setText(message);
      contestViewDimLayout.setVisibility(View.VISIBLE);
      contestLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideContestView() {
      contestLayout.setVisibility(View.GONE);
      contestViewDimLayout.setVisibility(View.GONE);
  }

  @Override
  public void registerConnectivityChangeReceiver() {
      // The receiver reacts to either action only when the intent carries the network-info extra.
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
      intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      connectivityChangeReceiver = new ConnectivityChangeReceiver();
      registerReceiver(connectivityChangeReceiver, intentFilter);
  }

  @Override
  public void unregisterConnectivityChangeReceiver() {
      // The null check lets this run twice harmlessly; the receiver calls it on itself after
      // reconnecting, and the presenter may call it too.
      if (connectivityChangeReceiver != null) {
          unregisterReceiver(connectivityChangeReceiver);
          connectivityChangeReceiver = null;
      }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Any other request code is ignored.
      switch (requestCode) {

          case REQUEST_GAME_PLAY:
              // The game screen returns result code 2 together with an error message to show
              if (resultCode == 2) {
                  if (data == null) return;
                  String errorMessage = data.getStringExtra(PlayGameView.EXTRA_ERROR_MESSAGE);
                  if (TextUtils.isEmpty(errorMessage)) return;
                  showSnackbar(errorMessage, false);
              }
              break;
          case REQUEST_WIFI_SETTINGS:
              // The presenter is told on return from Wi-Fi settings whatever the result code, and
              // decides what to reload.
              homePresenter.onReturnFromWifiSettings();
              break;

      }

  }

  /**
   * Listens for Wi-Fi network-state and connectivity broadcasts and ignores any that lack the
   * network-info extra. On the first connected state it unregisters itself and restarts the
   * presenter a second later, so one reconnect gives one refresh.
   */
  private class ConnectivityChangeReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
          NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
          if (netInfo == null) {
              return;
          }
          ZalmeraLog.d("networkInfo", netInfo.toString());
          if (netInfo.isConnected()) {
              // Unregistering before posting means later broadcasts for the same connection cannot
              // queue further reloads.
              if (homePresenter != null) {
                  unregisterConnectivityChangeReceiver();
                  // The second's wait is posted, so the main thread keeps drawing meanwhile.
                  reloadHandler.postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          // true makes this reload behave like a pull-to-refresh.
                          homePresenter.start(true);
                      }
                  }, 1000);
              }
          }
      }

  }

}
