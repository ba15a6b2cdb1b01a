package co.zalmera.search.presenter;

import android.support.annotation.NonNull;

import co.zalmera.provider.database.greendao.HomeGame;

/**
 * The activity calls initialize and start in onCreate, stop when finishing, and release on
 * destroy.
 */
public interface SearchGamesPresenter {

    /**
     * This method initializes dataSet for implementing classes and returns true if
     * successful, false otherwise.
     * @return true if successful, false otherwise.
     */
    boolean initialize();

    void start();

    void onSearchQueryChanged(@NonNull String query);

    void onGamePlayRequested(@NonNull HomeGame game);

    void onShareRequested(@NonNull HomeGame game);

    void stop();

    void release();
}
