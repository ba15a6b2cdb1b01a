/*
 * Drives SearchGamesPresenterImpl with a stub view that turns each call into a string in shown, so
 * the order and content of view calls can be asserted as a list. Games are put in storage through
 * HomeGameProvider before the presenter is built and initialized.
 */
package co.zalmera.search.presenter;

import co.zalmera.ZalmeraTestRunner;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.database.greendao.HomeGameProvider;
import co.zalmera.search.view.SearchGamesView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The search screen's presenter over the stored HomeGame rows, against a view that records what it is told. */
@RunWith(ZalmeraTestRunner.class)
public class SearchGamesPresenterImplTest {

    private final List<String> shown = new ArrayList<>();

    private final SearchGamesView view = new SearchGamesView() {
        @Override public void showCloseIcon(boolean isVisible) { shown.add("close " + isVisible); }

        @Override public void displaySearchResults(String message, List<HomeGame> searchedGameList) {
            // Stays null when the presenter passes a null list, so the recorded entry ends in
            // "null" rather than "[]". This is how the test tells "no list" from "empty list".
            List<String> names = null;
            if (searchedGameList != null) {
                names = new ArrayList<>();
                for (HomeGame game : searchedGameList) names.add(game.getName());
            }
            shown.add(message + " " + names);
        }

        @Override public void navigateToGame(HomeGame game) { }

        @Override public void navigateToShareGame(HomeGame game) { }
    };

    @Test
    public void noMatchWithoutFeaturedGamesShowsOnlyTheMessage() {
        store("word-quest", "Word Quest", 2);
        SearchGamesPresenter presenter = new SearchGamesPresenterImpl(view);
        presenter.initialize();

        // "chess" matches no stored name; the only stored game is "Word Quest".
        presenter.onSearchQueryChanged("chess");

        // Two view calls are expected, in this order: the close icon shown, then the message with
        // a null list. No game names are displayed.
        assertEquals(List.of("close true", "No results found for \"chess\" null"), shown);
    }

    /**
     * The name and category id are the only values the tests use; the remaining constructor
     * arguments are fixed filler.
     */
    private static void store(String code, String name, int categoryId) {
        new HomeGameProvider().insertOrUpdate(
                new HomeGame(code, name, 1, "", "", "", "", categoryId, "", "", false, false));
    }
}
