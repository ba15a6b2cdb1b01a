/*
 * Wraps the greenDAO ContestsGameDao taken from the application's DaoSession. Games are keyed by
 * contestId: insertOrUpdate copies a new game's values onto the stored game with the same
 * contestId. The stored row and its id are therefore replaced in place rather than duplicated.
 */
package co.zalmera.provider.database.greendao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.ZalmeraApplication;

import java.util.List;

public class ContestGameProvider {

    private ContestsGameDao dao;

    public ContestGameProvider () {
        dao = ZalmeraApplication.getDaoSession().getContestsGameDao();
    }

    private ContestsGameDao getDao() {
        return dao;
    }

    public void insertOrUpdate(@NonNull ContestsGame contestsGame) {
        ContestsGame oldContestsGame = get(contestsGame.getContestId());
        if (oldContestsGame != null) {
            oldContestsGame.overwrite(contestsGame);
            contestsGame = oldContestsGame;
        }
        getDao().insertOrReplace(contestsGame);
    }

    @Nullable
    public ContestsGame get(@NonNull String contestId) {
        // unique returns null when no row matches.
        return getDao().queryBuilder()
                .where(ContestsGameDao.Properties.ContestId.eq(contestId))
                .unique();
    }

    public List<ContestsGame> getAll() {
        return getDao().loadAll();
    }

    public void deleteAll() {
        getDao().deleteAll();
    }
}
