/*
 * Fetches the FavoriteGameDao from the application's DaoSession once at construction and uses it
 * to empty the favorite-game table.
 */
package co.zalmera.provider.database.greendao;

import co.zalmera.ZalmeraApplication;

public class FavoriteGamesProvider {

    private FavoriteGameDao dao;

    public FavoriteGamesProvider() {
        dao = ZalmeraApplication.getDaoSession().getFavoriteGameDao();
    }

    private FavoriteGameDao getDao() {
        return dao;
    }

    public void deleteAll() {
        getDao().deleteAll();
    }
}
