/*
 * Maps FavoriteGame entities to a single-column FAVORITE_GAME table for greenDAO's AbstractDao.
 * createTable builds the table, and the two bindValues overloads write the id into statement slot
 * 1. readKey and both readEntity methods read it back from cursor column offset, and
 * updateKeyAfterInsert stores the row id SQLite assigned. Every hook handles the one id column, so
 * the entity sends no other data to the database.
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
 * DAO for table "FAVORITE_GAME".
*/
public class FavoriteGameDao extends AbstractDao<FavoriteGame, Long> {

    public static final String TABLENAME = "FAVORITE_GAME";

    /**
     * Properties of entity FavoriteGame.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary-key flag true match column _id, the first and only column
         * createTable declares.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public FavoriteGameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields "CREATE TABLE IF NOT EXISTS ...", so the call can repeat on an
        // existing database without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_GAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteGame entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound after clearBindings, so SQLite stores NULL and the
        // AUTOINCREMENT key picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteGame entity) {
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
    public FavoriteGame readEntity(Cursor cursor, int offset) {
        FavoriteGame entity = new FavoriteGame();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FavoriteGame entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(FavoriteGame entity, long rowId) {
        // Copies the new row id back into the entity, so hasKey now returns true for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavoriteGame entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavoriteGame entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
