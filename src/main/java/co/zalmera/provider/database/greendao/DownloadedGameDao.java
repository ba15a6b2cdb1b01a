/*
 * Maps DownloadedGame objects to rows of the DOWNLOADED_GAME SQLite table for greenDAO.
 * createTable and dropTable manage the schema. bindValues copies the six fields into statement
 * slots 1 to 6, and readEntity reads them back from cursor positions offset to offset plus 5 in
 * the same order. The byte array goes to a BLOB column and the Date to an INTEGER column of
 * milliseconds. A DaoSession builds each instance and, through attachEntity, gives each entity the
 * DAO attaches its session.
 */
package co.zalmera.provider.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key is the "_id" column; a null id means the row is not stored yet.
 */
public class DownloadedGameDao extends AbstractDao<DownloadedGame, Long> {

    public static final String TABLENAME = "DOWNLOADED_GAME";

    /**
     * Properties of entity DownloadedGame.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        /**
         * The Property position doubles as the cursor offset and, plus one, as the bind slot.
         */
        public final static Property GameBytes = new Property(2, byte[].class, "gameBytes", false, "GAME_BYTES");
        public final static Property GameDirectoryName = new Property(3, String.class, "gameDirectoryName", false, "GAME_DIRECTORY_NAME");
        public final static Property GameDirectoryHash = new Property(4, String.class, "gameDirectoryHash", false, "GAME_DIRECTORY_HASH");
        /**
         * Declared as a Date but kept as an INTEGER column of epoch milliseconds.
         */
        public final static Property LastDownloadedOn = new Property(5, java.util.Date.class, "lastDownloadedOn", false, "LAST_DOWNLOADED_ON");
    }

    private DaoSession daoSession;


    public DownloadedGameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both statements, so with ifNotExists false a repeated call fails
        // on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is nullable. The unique index on CODE makes a plain insert of a second row
        // with an already stored code fail, while rows with a NULL code are not limited.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOADED_GAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"GAME_BYTES\" BLOB," + // 2: gameBytes
                "\"GAME_DIRECTORY_NAME\" TEXT," + // 3: gameDirectoryName
                "\"GAME_DIRECTORY_HASH\" TEXT," + // 4: gameDirectoryHash
                "\"LAST_DOWNLOADED_ON\" INTEGER);"); // 5: lastDownloadedOn
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DOWNLOADED_GAME_CODE ON DOWNLOADED_GAME"
                + " (\"CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOADED_GAME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadedGame entity) {
        // Clearing first leaves every skipped slot as SQL NULL, so a statement bound again keeps
        // no value from the previous entity.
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
            // The byte array is bound as a BLOB in full; a null array leaves the column NULL.
            stmt.bindBlob(3, gameBytes);
        }

        String gameDirectoryName = entity.getGameDirectoryName();
        if (gameDirectoryName != null) {
            stmt.bindString(4, gameDirectoryName);
        }

        String gameDirectoryHash = entity.getGameDirectoryHash();
        if (gameDirectoryHash != null) {
            stmt.bindString(5, gameDirectoryHash);
        }

        java.util.Date lastDownloadedOn = entity.getLastDownloadedOn();
        if (lastDownloadedOn != null) {
            // Stores epoch milliseconds, so a Date of 1000 ms after the epoch is written as 1000
            // and read back as the same instant.
            stmt.bindLong(6, lastDownloadedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadedGame entity) {
        // Same binding as the DatabaseStatement overload on a raw Android statement; the two must
        // change together.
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

        String gameDirectoryName = entity.getGameDirectoryName();
        if (gameDirectoryName != null) {
            stmt.bindString(4, gameDirectoryName);
        }

        String gameDirectoryHash = entity.getGameDirectoryHash();
        if (gameDirectoryHash != null) {
            stmt.bindString(5, gameDirectoryHash);
        }

        java.util.Date lastDownloadedOn = entity.getLastDownloadedOn();
        if (lastDownloadedOn != null) {
            stmt.bindLong(6, lastDownloadedOn.getTime());
        }
    }

    @Override
    protected final void attachEntity(DownloadedGame entity) {
        // The base class records the entity in the identity scope when one is configured; the
        // entity then receives the session and, through it, this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadedGame readEntity(Cursor cursor, int offset) {
        DownloadedGame entity = new DownloadedGame();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadedGame entity, int offset) {
        // Every column is checked for NULL, since the table allows NULL everywhere; with offset 2
        // the code would come from column 3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGameBytes(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setGameDirectoryName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGameDirectoryHash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Rebuilds the Date from the stored milliseconds; a NULL column leaves the field null
        // rather than the epoch.
        entity.setLastDownloadedOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadedGame entity, long rowId) {
        // rowId is the id SQLite assigned on insert; it is written into the entity so that later
        // updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadedGame entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownloadedGame entity) {
        // This dereferences the entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
