/*
 * Wraps one HomeGame as a type 2 feed entry for a grid cell, together with a leaderboards flag.
 * The offline home feed builds one of these for each stored offline game, always with the flag
 * false.
 */
package co.zalmera.home.model.homefeeditem;

import android.support.annotation.NonNull;

import co.zalmera.home.model.HomeFeedItem;
import co.zalmera.provider.database.greendao.HomeGame;

public class GameInGrid implements HomeFeedItem {
    private HomeGame game;
    private boolean isLeaderboardsOptionAvailable;

    public GameInGrid(@NonNull HomeGame game, boolean isLeaderboardsOptionAvailable) {
        this.game = game;
        this.isLeaderboardsOptionAvailable = isLeaderboardsOptionAvailable;
    }

    public HomeGame getGame() {
        return game;
    }

    @Override
    public int getType() {
        return 2;
    }
}
