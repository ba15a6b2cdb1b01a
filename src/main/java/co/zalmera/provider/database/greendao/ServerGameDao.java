/*
 * Maps ServerGame objects to rows of the SERVER_GAME table (an auto-increment id, a text code kept
 * unique by an index, and a blob of game bytes) through greenDAO's AbstractDao. The Properties
 * ordinals, the bind indexes in both bindValues overloads and the cursor offsets in readKey and
 * readEntity all follow the same column order (id, code, bytes), so a change to one must be made
 * in all of them. Writes go through bindValues and then updateKeyAfterInsert, which stores the new
 * row id on the entity. Loads go through readEntity and then attachEntity, which gives each entity
 * the session held in daoSession.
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
 * DAO for table "SERVER_GAME".
*/
public class ServerGameDao extends AbstractDao<ServerGame, Long> {

    public static final String TABLENAME = "SERVER_GAME";

    /**
     * Properties of entity ServerGame.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column; it is named _id, unlike the upper-case names of the other
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property GameBytes = new Property(2, byte[].class, "gameBytes", false, "GAME_BYTES");
    }

    /**
     * Kept so that attachEntity can hand the same session to every entity this DAO loads or saves.
     */
    private DaoSession daoSession;

    public ServerGameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so calling this with true on an
        // existing schema runs without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERVER_GAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"GAME_BYTES\" BLOB);"); // 2: gameBytes
        // The unique index on CODE makes a second row with the same code fail on a plain insert,
        // which is why ServerGamesProvider looks up by code before it writes.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVER_GAME_CODE ON " + TABLENAME
                + " (\"CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVER_GAME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServerGame entity) {
        // Clearing first matters because the statement is reused: a value bound for an earlier
        // entity would otherwise stay in a slot that this entity leaves null, while an unbound
        // slot is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, column 1 stays NULL and SQLite's AUTOINCREMENT picks the row id;
        // updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        byte[] gameBytes = entity.getGameBytes();
        if (gameBytes != null) {
            stmt.bindBlob(3, gameBytes);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServerGame entity) {
        // Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        byte[] gameBytes = entity.getGameBytes();
        if (gameBytes != null) {
            stmt.bindBlob(3, gameBytes);
        }
    }

    @Override
    protected final void attachEntity(ServerGame entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, so the entity can use the session
        // afterwards.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 0 relative to offset is the _id column; a NULL there yields a null key instead of
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ServerGame readEntity(Cursor cursor, int offset) {
        ServerGame entity = new ServerGame();
        // Offsets are relative, so the same code reads these columns even when they start later in
        // a wider cursor.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ServerGame entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGameBytes(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ServerGame entity, long rowId) {
        // The id is written back to the entity, so after an insert hasKey becomes true for it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ServerGame entity) {
        // A null entity gives a null key here, while hasKey below calls getId directly and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override   
    public boolean hasKey(ServerGame entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates and refreshes on loaded entities as well
        // as inserts.
        return true;
    }
    
}
