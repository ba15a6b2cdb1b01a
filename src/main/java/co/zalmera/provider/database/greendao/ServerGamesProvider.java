/*
 * Keeps at most one stored ServerGame per code on top of ServerGameDao, taking the DAO from the
 * application's DAO session when it is built. insertOrUpdate first looks for a row with the same
 * code and, when one exists, copies the new data into that stored object and writes it, so its id
 * picks the row to replace.
 */
package co.zalmera.provider.database.greendao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.ZalmeraApplication;

import java.util.List;

public class ServerGamesProvider {

    private ServerGameDao dao;

    public ServerGamesProvider () {
        dao = ZalmeraApplication.getDaoSession().getServerGameDao();
    }

    private ServerGameDao getDao () {
        return dao;
    }

    public void insertOrUpdate (@NonNull ServerGame serverGame) {

        // Needs a non-null code; if no row matches, get returns null and the new object is written
        // as it is.
        ServerGame oldServerGame = get(serverGame.getCode());
        if (oldServerGame != null) {
            // Overwrite
            oldServerGame.overwrite(serverGame);
            serverGame = oldServerGame;
        }
        getDao().insertOrReplace(serverGame);
    }

    @Nullable
    public ServerGame get (@NonNull String code) {
        // unique() returns null when nothing matches; the unique index on CODE keeps more than one
        // row from matching.
        return getDao().queryBuilder().where(ServerGameDao.Properties.Code.eq(code)).unique();
    }

    public List<ServerGame> getAll () {
        return getDao().loadAll();
    }

    public void deleteAll () {
        getDao().deleteAll();
    }
}
