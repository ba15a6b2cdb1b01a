/*
 * Wraps ContestNotificationDao with operations keyed by date. insertOrUpdate relies on the unique
 * DATE index: it loads the stored notification with the same date, copies the new values onto it
 * and writes it back, so a date never gets a second row. markAllAsRead updates the table with raw
 * SQL and then clears the session cache, so later loads see the new values.
 */
package co.zalmera.provider.database.greendao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.ZalmeraApplication;

import java.util.List;

public class ContestNotificationProvider {

    private ContestNotificationDao dao;

    public ContestNotificationProvider() {
        dao = ZalmeraApplication.getDaoSession().getContestNotificationDao();
    }

    private ContestNotificationDao getDao() {
        return dao;
    }

    public void insertOrUpdate(@NonNull ContestNotification contestNotification) {
        ContestNotification oldContestNotification = get(contestNotification.getDate());
        if (oldContestNotification != null) {
            oldContestNotification.overwrite(contestNotification);
            contestNotification = oldContestNotification;
        }
        getDao().insertOrReplace(contestNotification);
    }

    @Nullable
    public ContestNotification get(@NonNull Long date) {
        // unique returns null when nothing matches; the unique index prevents more than one
        // matching row.
        return getDao().queryBuilder()
                .where(ContestNotificationDao.Properties.Date.eq(date))
                .unique();
    }

    public List<ContestNotification> getAll() {
        return getDao().loadAll();
    }

    public void deleteOlderThan(@NonNull Long date) {
        // The comparison is strict: with date 100, a row dated 99 is deleted and one dated 100 is
        // kept.
        getDao().queryBuilder()
                .where(ContestNotificationDao.Properties.Date.lt(date))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void markAllAsRead() {
        StringBuilder stringBuilder =  new StringBuilder()
                .append("update ")
                .append(ContestNotificationDao.TABLENAME)
                .append(" set ")
                .append(ContestNotificationDao.Properties.IsRead.columnName)
                .append(" = 1")
                .append(" where ")
                .append(ContestNotificationDao.Properties.IsRead.columnName)
                .append(" = 0");
        getDao().getDatabase().execSQL(stringBuilder.toString());
        // The raw update bypasses greenDAO's cached entities, so the session is cleared to stop
        // stale isRead values from being returned.
        ZalmeraApplication.getDaoSession().clear();
    }

}
