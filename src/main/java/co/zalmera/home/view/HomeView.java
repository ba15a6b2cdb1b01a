/*
 * Contract through which the home presenter drives its screen: toggling loading, refresh and
 * search states, showing an online or offline feed, snackbars and a contest overlay, navigating
 * elsewhere, and registering the connectivity receiver. HomeActivity implements it, with the feed
 * and state methods ignoring calls once it is finishing.
 */
package co.zalmera.home.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import co.zalmera.home.model.HomeFeed;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.sdk.main.ZalmeraGame;

import java.util.List;

public interface HomeView {

  void showSearchIcon(boolean showSearchIcon);

  void showRefreshing(boolean showRefreshing);

  void showLoading(boolean show);

  /**
   * msg is a string resource id; showNetworkAction picks a Wi-Fi settings action instead of a
   * plain dismiss action.
   */
  void showSnackbar(@StringRes int msg, boolean showNetworkAction);

  void hideSnackbar();

  void showNoOfflineGamesImage(boolean show);

  void showOnlineFeed(@NonNull HomeFeed homeFeed);

  void showOfflineFeed(@NonNull HomeFeed homeFeed);

  void hideFeed();

  void navigateToSearchGames(@NonNull List<HomeGame> allGames,
                             @Nullable List<HomeGame> topGames);

  void navigateToInstantGameCollection(@NonNull String title);

  void navigateToGame(@NonNull HomeGame homeGame,
                      @Nullable List<ZalmeraGame> homeGames);

  void navigateToLeaderboards(@NonNull ZalmeraGame game);

  void navigateToShareGame(@NonNull HomeGame homeGame);

  void showContestView(@NonNull String message);

  void hideContestView();

  /**
   * Calls pair up; in HomeActivity the receiver also unregisters itself on reconnect, so a later
   * unregister may find nothing to do.
   */
  void registerConnectivityChangeReceiver();

  void unregisterConnectivityChangeReceiver();

}
