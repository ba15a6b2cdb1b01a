/*
 * A type 0 feed entry that pairs a title with a list of at least one game. The home presenter
 * builds one for each game category, titled with that category's name, and one titled "Recently
 * Played".
 */
package co.zalmera.home.model.homefeeditem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;

import co.zalmera.home.model.HomeFeedItem;
import co.zalmera.provider.database.greendao.HomeGame;

import java.util.List;

public class GamesFeed implements HomeFeedItem {
    private String title;
    private List<HomeGame> gameList;

    public GamesFeed(@NonNull String title, @NonNull @Size(min = 1) List<HomeGame> gameList) {
        this.title = title;
        this.gameList = gameList;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @Nullable
    public List<HomeGame> getGameList() {
        return gameList;
    }

    @Override
    public int getType() {
        return 0;
    }
}
