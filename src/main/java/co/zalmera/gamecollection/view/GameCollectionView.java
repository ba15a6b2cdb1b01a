/*
 * Defines what the collection screen exposes to the presenter it is handed to: title, snackbar,
 * loading state, the game list with an ads flag, and navigation to play or share a game. It also
 * fixes two broadcast name strings.
 */
package co.zalmera.gamecollection.view;

import android.support.annotation.NonNull;

import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.sdk.main.ZalmeraGame;

import java.util.List;

public interface GameCollectionView {

    /**
     * Both names are built from this interface's canonical name, so moving or renaming the
     * interface changes the strings.
     */
    String BROADCAST_ACTION = GameCollectionView.class.getCanonicalName() + "_action";
    String BROADCAST_EXTRA_GAME_COLLECTION_LIST =
            GameCollectionView.class.getCanonicalName() + "_game_collection_list";

    void setTitle(@NonNull String title);

    void hideSnackbar();

    void showLoading(boolean show);

    void showGames(@NonNull List<HomeGame> games, boolean showAds);

    void navigateToGame(@NonNull HomeGame game, @NonNull List<ZalmeraGame> otherGames);

    void navigateToShareGame(@NonNull HomeGame game);
}
