/*
 * Implements the game search screen's logic. initialize loads every searchable game and the
 * featured games from a lazily created HomeGameProvider. On each query change, the presenter
 * filters that list by case-insensitive name substring and sends a message and a list to the
 * SearchGamesView. initialize must run before onSearchQueryChanged, which reads the loaded list.
 * Play and share requests go straight back to the view for navigation.
 */
package co.zalmera.search.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.database.greendao.HomeGameProvider;
import co.zalmera.search.view.SearchGamesView;
import co.zalmera.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGamesPresenterImpl implements SearchGamesPresenter {

    @NonNull
    private SearchGamesView searchGamesView;

    @Nullable
    private HomeGameProvider homeGameProvider;

    /**
     * Contains the list of all HomeGame entries that can be searched.
     * This list is initialized when initialize() is called.
     */
    @Nullable
    private List<HomeGame> searchableGameList;

    /**
     * Contains the featured games, suggested when a search has no results.
     */
    @Nullable
    private List<HomeGame> featuredGameList;

    /**
     * Constructs an instance of SearchGamesPresenterImpl with given @param searchGamesView.
     * @param searchGamesView the associated SearchGamesView reference.
     */
    public SearchGamesPresenterImpl(@NonNull SearchGamesView searchGamesView) {
        this.searchGamesView = searchGamesView;
    }

    @Override
    public boolean initialize() {
        searchableGameList = getHomeGameProvider().getAll();
        featuredGameList = getHomeGameProvider().getFeaturedGames();
        return true;
    }

    @Override
    public void start() {
        // Starts in the same state as an emptied query: no close icon, and a null message and
        // list.
        searchGamesView.showCloseIcon(false);
        searchGamesView.displaySearchResults(null, null);
    }

    @Override
    public void onSearchQueryChanged(@NonNull String query) {
        // An empty query clears the results and hides the close icon instead of matching every
        // game.
        if (query.isEmpty()) {
            searchGamesView.showCloseIcon(false);
            searchGamesView.displaySearchResults(null, null);
            return;
        } else {
            searchGamesView.showCloseIcon(true);
        }

        List<HomeGame> matchingGames = new ArrayList<>();
        for (HomeGame game : searchableGameList) {
            // Both sides are lowercased, so the query "Ball" matches a game named "Basketball";
            // the message still quotes the query as typed.
            if (game.getName().toLowerCase().contains(query.toLowerCase())) {
                matchingGames.add(game);
            }
        }

        if (matchingGames.isEmpty()) {
            // When nothing matches, the featured games are offered as a fallback; if there are
            // none, only the message is shown.
            if (CollectionUtils.isNullOrEmpty(featuredGameList)) {
                searchGamesView.displaySearchResults("No results found for " + "\"" + query + "\"", null);
            } else {
                searchGamesView.displaySearchResults("No results found for " + "\"" + query + "\". "
                        + "Try these games instead.", featuredGameList);
            }
        } else {
            searchGamesView.displaySearchResults("Results found for " + "\"" + query + "\".", matchingGames);
        }
    }

    @Override
    public void onGamePlayRequested(@NonNull HomeGame game) {
        searchGamesView.navigateToGame(game);
    }

    @Override
    public void onShareRequested(@NonNull HomeGame game) {
        searchGamesView.navigateToShareGame(game);
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    @NonNull
    private HomeGameProvider getHomeGameProvider() {
        // Created on first use and reused by both loads in initialize.
        if (homeGameProvider == null) {
            homeGameProvider = new HomeGameProvider();
        }

        return homeGameProvider;
    }
}
