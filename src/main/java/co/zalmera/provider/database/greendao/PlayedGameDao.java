/*
 * Maps PlayedGame objects to the PLAYED_GAME table through greenDAO's AbstractDao, with a single
 * autoincrement _id column as key. Inserts and updates bind the id at index 1 in either bindValues
 * overload. Cursor reads rebuild entities from the column at the given offset.
 * updateKeyAfterInsert writes the row id SQLite assigned back into the entity.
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
 * DAO for table "PLAYED_GAME".
*/
public class PlayedGameDao extends AbstractDao<PlayedGame, Long> {

    public static final String TABLENAME = "PLAYED_GAME";

    /**
     * Properties of entity PlayedGame.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinal 0 lines up with cursor column offset + 0 and with SQLite bind index 1,
         * since bind indices start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public PlayedGameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists true adds IF NOT EXISTS, so calling this for an existing table is harmless;
        // false makes SQLite reject an existing table.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYED_GAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayedGame entity) {
        // Cleared so that a null id below leaves no stale value from an earlier entity on the
        // reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving the id unbound inserts NULL, which makes SQLite assign a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayedGame entity) {
        // Mirrors the DatabaseStatement overload for a plain SQLiteStatement; both must bind the
        // same columns.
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
    public PlayedGame readEntity(Cursor cursor, int offset) {
        PlayedGame entity = new PlayedGame();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayedGame entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayedGame entity, long rowId) {
        // Copies the row id SQLite just assigned into the entity so later key lookups find it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayedGame entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayedGame entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
