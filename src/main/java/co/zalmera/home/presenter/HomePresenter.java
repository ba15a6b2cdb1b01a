/*
 * Contract between the home screen and its presenter: lifecycle calls (initialize, start with a
 * reload flag, stop, release) and user actions such as search, more games, play, leaderboards and
 * share, which the implementation turns into view navigation.
 */
package co.zalmera.home.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.sdk.main.ZalmeraGame;

import java.util.List;

public interface HomePresenter {
    boolean initialize(Bundle savedState);

    void start(boolean isFeedReloading);

    void stop();

    void release();

    void onReturnFromWifiSettings();

    void onSearchGamesRequested();

    void onMoreGamesRequested(@NonNull String feedTitle);

    void onGamePlayRequested(@NonNull HomeGame game, @Nullable List<HomeGame> viewedGameList);

    void onLeaderboardsRequested(@NonNull ZalmeraGame game);

    void onShareRequested(@NonNull HomeGame game);
}
