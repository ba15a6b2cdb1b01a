/*
 * Loads the games of one category for the game collection screen and drives its view. initialize
 * reads the category name from the extras. start sets that name as the title, fetches the
 * category's games, or the recently played games when the name is RECENTLY_PLAYED, from a
 * HomeGameProvider created on first use, and passes them to the view. Play and share requests go
 * straight back to the view as navigation.
 */
package co.zalmera.gamecollection.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import co.zalmera.gamecollection.view.GameCollectionView;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.database.greendao.HomeGameProvider;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.util.ConnectivityUtils;

import java.util.Collections;
import java.util.List;

public class GameCollectionPresenterImpl implements GameCollectionPresenter {

    /**
     * Title of the home feed of recently played games; every other feed is named after its
     * category.
     */
    private static final String RECENTLY_PLAYED = "Recently Played";

    @NonNull
    private GameCollectionView gameCollectionView;

    @Nullable
    private HomeGameProvider homeGameProvider;

    @Nullable
    private String categoryName;

    public GameCollectionPresenterImpl(@NonNull GameCollectionView gameCollectionView) {
        this.gameCollectionView = gameCollectionView;
    }

    @Override
    public boolean initialize(@Nullable Bundle extras) {
        if (extras == null) {
            return false;
        }
        categoryName = extras.getString("category_name");
        // Missing extras and an absent or empty name both give false, leaving categoryName null or
        // empty.
        return !TextUtils.isEmpty(categoryName);
    }

    @Override
    public void start() {
        gameCollectionView.setTitle(categoryName);
        gameCollectionView.showLoading(true);
        // The provider returns the list directly, so the loading indicator is shown and hidden
        // within this one call.
        List<HomeGame> games = RECENTLY_PLAYED.equals(categoryName)
                ? getHomeGameProvider().getRecentlyPlayedGames()
                : getHomeGameProvider().getGamesByCategoryName(categoryName);
        gameCollectionView.showLoading(false);
        // Ads are only requested while online.
        gameCollectionView.showGames(games, ConnectivityUtils.isOnline());
    }

    @Override
    public void onGamePlayRequested(@NonNull HomeGame game) {
        gameCollectionView.hideSnackbar();
        // Navigation receives an empty list of ZalmeraGame alongside the chosen game.
        gameCollectionView.navigateToGame(game, Collections.<ZalmeraGame>emptyList());
    }

    @Override
    public void onShareRequested(@NonNull HomeGame game) {
        gameCollectionView.navigateToShareGame(game);
    }

    @Override
    public void release() {
    }

    @NonNull
    private HomeGameProvider getHomeGameProvider() {
        // Built on first use and reused afterwards.
        if (homeGameProvider == null) {
            homeGameProvider = new HomeGameProvider();
        }

        return homeGameProvider;
    }
}
