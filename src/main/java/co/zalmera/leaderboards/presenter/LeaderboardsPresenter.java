/*
 * Lifecycle and back-press hooks that the leaderboards screen calls on its presenter.
 */
package co.zalmera.leaderboards.presenter;

import android.os.Bundle;

/**
 * The {@link co.zalmera.leaderboards.view.LeaderboardsView} presenter interface.
 */
public interface LeaderboardsPresenter {
    void initialize(Bundle extras);
    void start();
    void release();
    void onBackPressedByUser();
}
