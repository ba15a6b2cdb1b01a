/*
 * A type 3 feed entry holding a list of games shown together as a carousel; the home presenter
 * builds one from the games in category 1.
 */
package co.zalmera.home.model.homefeeditem;

import android.support.annotation.NonNull;

import co.zalmera.home.model.HomeFeedItem;
import co.zalmera.provider.database.greendao.HomeGame;

import java.util.List;

public class GamesCarousel implements HomeFeedItem {
    private List<HomeGame> gameList;

    public GamesCarousel(@NonNull List<HomeGame> gameList) {
        this.gameList = gameList;
    }

    public List<HomeGame> getGameList() {
        return gameList;
    }

    @Override
    public int getType() {
        return 3;
    }
}
