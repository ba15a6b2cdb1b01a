/*
 * Reads and writes home-feed games through a HomeGameDao that the constructor takes from the
 * application's DaoSession, so the session must exist before a provider is built. insertOrUpdate
 * looks a game up by code, copies the new content onto the stored row if there is one and saves
 * with insertOrReplace. The list queries filter on category id, on either flag or on category
 * name.
 */
package co.zalmera.provider.database.greendao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.ZalmeraApplication;

import java.util.List;

public class HomeGameProvider {

    /**
     * Category of the featured carousel.
     */
    private static final int FEATURED_CATEGORY_ID = 1;

    private HomeGameDao dao;

    public HomeGameProvider() {
        dao = ZalmeraApplication.getDaoSession().getHomeGameDao();
    }

    private HomeGameDao getDao() {
        return dao;
    }

    /**
     * Upserts by code. An existing row keeps its id and takes the new values.
     */
    public void insertOrUpdate(@NonNull HomeGame homeGame) {
        // getGameByCode uses unique(), which greenDAO makes throw when more than one row matches;
        // the unique CODE index keeps matches for a non-null code to one.
        HomeGame oldHomeGame = getGameByCode(homeGame.getCode());
        if (oldHomeGame != null) {
            oldHomeGame.overwrite(homeGame);
            homeGame = oldHomeGame;
        }
        getDao().insertOrReplace(homeGame);
    }

    @Nullable
    public HomeGame getGameByCode(@NonNull String code) {
        return getDao().queryBuilder().where(HomeGameDao.Properties.Code.eq(code)).unique();
    }

    public List<HomeGame> getAll() {
        return getDao().loadAll();
    }

    public List<HomeGame> getFeaturedGames() {
        // Filters on category id 1 rather than on a name, so it matches whatever categoryName the
        // rows carry.
        return getDao().queryBuilder().where(HomeGameDao.Properties.CategoryId.eq(FEATURED_CATEGORY_ID)).list();
    }

    public List<HomeGame> getRecentlyPlayedGames() {
        return getDao().queryBuilder().where(HomeGameDao.Properties.IsRecentlyPlayed.eq(true)).list();
    }

    public List<HomeGame> getOfflineGames() {
        return getDao().queryBuilder().where(HomeGameDao.Properties.IsOffline.eq(true)).list();
    }

    public List<HomeGame> getGamesByCategoryName(@NonNull String categoryName) {
        return getDao().queryBuilder().where(HomeGameDao.Properties.CategoryName.eq(categoryName)).list();
    }
}
