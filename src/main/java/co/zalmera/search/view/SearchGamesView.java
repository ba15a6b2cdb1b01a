/*
 * Screen-side operations for search: toggle the close icon, show an optional message with games,
 * open a game or share it.
 */
package co.zalmera.search.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.provider.database.greendao.HomeGame;

import java.util.List;

/**
 * Search games view
 */
public interface SearchGamesView {
    void showCloseIcon(boolean isVisible);

    void displaySearchResults(@Nullable String message, @Nullable List<HomeGame> searchedGameList);

    void navigateToGame(@NonNull HomeGame game);

    void navigateToShareGame(@NonNull HomeGame game);
}
