/*
 * Maps HardcodedStrings entities to the HARDCODED_STRINGS table with columns _id, KEY and VALUE.
 * It keeps the DaoSession passed to its constructor so that attachEntity can hand it to each
 * entity greenDAO attaches. createTable also builds a unique index on KEY, so two rows cannot
 * share a non-null key. Writes go from the entity through bindValues into statement slots 1–3.
 * Reads go from cursor columns offset to offset+2 through readEntity into the setters, and after
 * an insert updateKeyAfterInsert puts the new row id on the entity.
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
 * DAO for table "HARDCODED_STRINGS".
*/
public class HardcodedStringsDao extends AbstractDao<HardcodedStrings, Long> {

    public static final String TABLENAME = "HARDCODED_STRINGS";

    /**
     * Properties of entity HardcodedStrings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property ordinals 0–2 match cursor offsets 0–2 in readEntity and bind slots 1–3 in
         * bindValues; changing one order without the others misreads columns.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    private DaoSession daoSession;

    public HardcodedStringsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HARDCODED_STRINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE\" TEXT);"); // 2: value
        // The same constraint string is reused, so ifNotExists also guards the index. Inserting a
        // second row whose KEY equals a stored one fails, which is why HardcodedStringsProvider
        // looks the row up by key before saving. Several rows with a NULL KEY are still allowed,
        // as SQLite treats NULLs as distinct in unique indexes.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_HARDCODED_STRINGS_KEY ON " + TABLENAME
                + " (\"KEY\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HardcodedStrings entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            // Slots are 1-based, so key goes to slot 2, one past its property ordinal 1; a null
            // key stays unbound and is stored as NULL.
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HardcodedStrings entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void attachEntity(HardcodedStrings entity) {
        super.attachEntity(entity);
        // Runs after the base attach so every entity loaded or inserted through this DAO points
        // back at the session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HardcodedStrings readEntity(Cursor cursor, int offset) {
        HardcodedStrings entity = new HardcodedStrings();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HardcodedStrings entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(HardcodedStrings entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HardcodedStrings entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HardcodedStrings entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
