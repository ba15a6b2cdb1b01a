/*
 * Maps GameJavascriptSession entities to the GAME_JAVASCRIPT_SESSION table through greenDAO's
 * AbstractDao, with _id as its only column. createTable issues the DDL. The bindValues overloads
 * bind the id, one for greenDAO's DatabaseStatement wrapper and one for Android's SQLiteStatement.
 * readKey and both readEntity methods read column offset back, and updateKeyAfterInsert writes the
 * generated row id into the entity.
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
 * DAO for table "GAME_JAVASCRIPT_SESSION".
*/
public class GameJavascriptSessionDao extends AbstractDao<GameJavascriptSession, Long> {

    public static final String TABLENAME = "GAME_JAVASCRIPT_SESSION";

    /**
     * Properties of entity GameJavascriptSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 ties this property to cursor column offset + 0 and to bind slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GameJavascriptSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the empty string is spliced in, and a second call on the same
        // database fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_JAVASCRIPT_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameJavascriptSession entity) {
        // Clearing first stops a reused statement from keeping an id bound for a previous entity
        // when this one has a null id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameJavascriptSession entity) {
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
    public GameJavascriptSession readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so column
        // reading lives in one place.
        GameJavascriptSession entity = new GameJavascriptSession();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameJavascriptSession entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(GameJavascriptSession entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GameJavascriptSession entity) {
        // Returns null for a null entity, while hasKey below dereferences its argument and needs a
        // non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameJavascriptSession entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
