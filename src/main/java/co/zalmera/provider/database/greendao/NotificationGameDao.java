/*
 * Maps NotificationGame objects to the NOTIFICATION_GAME table through greenDAO's AbstractDao; the
 * table's one column is the autoincrement _id key. Writes go through the two bindValues overloads,
 * which put the id at bind index 1. Reads use readKey and readEntity at a cursor offset. After an
 * insert, updateKeyAfterInsert copies SQLite's new row id back into the entity, so an inserted
 * entity then holds its key.
 */
package co.zalmera.provider.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION_GAME".
*/
public class NotificationGameDao extends AbstractDao<NotificationGame, Long> {

    public static final String TABLENAME = "NOTIFICATION_GAME";

    /**
     * Properties of entity NotificationGame.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor column offset + 0 and bind index 1; true marks it as the
         * primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public NotificationGameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // for an existing table; with false, SQLite rejects an existing table.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_GAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationGame entity) {
        // Clearing first keeps a reused statement from carrying over the id bound for a previous
        // entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, that is NULL, so SQLite picks the next row id
        // itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationGame entity) {
        // Does the same binding as the DatabaseStatement overload, but on a raw Android statement;
        // keep the two in step when columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NotificationGame readEntity(Cursor cursor, int offset) {
        NotificationGame entity = new NotificationGame();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NotificationGame entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(NotificationGame entity, long rowId) {
        // rowId is the id SQLite produced for the insert; storing it gives the entity the key that
        // getKey and hasKey report afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NotificationGame entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationGame entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
