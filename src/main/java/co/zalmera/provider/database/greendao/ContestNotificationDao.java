/*
 * Maps ContestNotification entities to the CONTEST_NOTIFICATION SQLite table for greenDAO.
 * createTable and dropTable manage the schema. bindValues writes an entity's fields into an insert
 * or update statement, readEntity rebuilds an entity from a cursor row, and the key methods tie
 * the entity's id to the autoincrement _id column. Column positions must stay in the same order
 * across the Properties ordinals, the CREATE statement, the binding indexes and the cursor
 * offsets.
 */
package co.zalmera.provider.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ContestNotificationDao extends AbstractDao<ContestNotification, Long> {

    public static final String TABLENAME = "CONTEST_NOTIFICATION";

    /**
     * Properties of entity ContestNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. Cursor reads use offset plus ordinal, while
         * statement bindings, which are 1-based, use ordinal plus one. For example, Date is read
         * at offset 1 and bound at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, Long.class, "date", false, "DATE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        /**
         * IsRead is a primitive int, so its column is NOT NULL and it is bound and read without
         * null checks.
         */
        public final static Property IsRead = new Property(5, int.class, "isRead", false, "IS_READ");
    }

    /**
     * Kept so it can be handed to each entity this DAO attaches.
     */
    private DaoSession daoSession;


    public ContestNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The unique index on DATE allows at most one notification per date value. An
        // insert-or-replace with an existing date replaces that row.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTEST_NOTIFICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER," + // 1: date
                "\"TITLE\" TEXT," + // 2: title
                "\"MESSAGE\" TEXT," + // 3: message
                "\"URL\" TEXT," + // 4: url
                "\"IS_READ\" INTEGER NOT NULL );"); // 5: isRead
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONTEST_NOTIFICATION_DATE" +
                " ON CONTEST_NOTIFICATION" +
                " (\"DATE\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTEST_NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContestNotification entity) {
        // The statement is reused, so clearing it first makes every field skipped below bind as
        // SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the next autoincrement key.
            stmt.bindLong(1, id);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        stmt.bindLong(6, entity.getIsRead());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContestNotification entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        stmt.bindLong(6, entity.getIsRead());
    }

    @Override
    protected final void attachEntity(ContestNotification entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContestNotification readEntity(Cursor cursor, int offset) {
        ContestNotification entity = new ContestNotification();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContestNotification entity, int offset) {
        // Nullable columns are checked with isNull, so an SQL NULL becomes a Java null rather than
        // 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRead(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContestNotification entity, long rowId) {
        // Stores the generated row id on the entity, so later updates and deletes address the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContestNotification entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContestNotification entity) {
        // Returns false for an entity not yet inserted, whose id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows entities of this type to be updated.
        return true;
    }

}
