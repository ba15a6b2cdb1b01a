/*
 * Maps HomeGame entities to the thirteen-column HOME_GAME table for greenDAO's AbstractDao.
 * createTable declares the columns in property order and adds a unique index on CODE. The two
 * bindValues overloads write an entity's fields into statement slots 1–13, and readEntity reads
 * cursor columns offset to offset+12 back through the setters. updateKeyAfterInsert stores the
 * assigned row id, and the DaoSession from the constructor is kept so attachEntity can give it to
 * every attached entity. Column order in createTable, Properties, bindValues and readEntity has to
 * stay in step.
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
 * DAO for table "HOME_GAME".
*/
public class HomeGameDao extends AbstractDao<HomeGame, Long> {

    public static final String TABLENAME = "HOME_GAME";

    /**
     * Properties of entity HomeGame.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position, read at cursor column offset + ordinal and bound
         * at slot ordinal + 1. For example, Orientation is ordinal 3, read at offset + 3 and bound
         * at slot 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Orientation = new Property(3, int.class, "orientation", false, "ORIENTATION");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property ThumbnailUrl = new Property(5, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property CoverUrl = new Property(6, String.class, "coverUrl", false, "COVER_URL");
        public final static Property WallUrl = new Property(7, String.class, "wallUrl", false, "WALL_URL");
        public final static Property CategoryId = new Property(8, int.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(9, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property CategoryIcon = new Property(10, String.class, "categoryIcon", false, "CATEGORY_ICON");
        /**
         * Declared boolean but stored by bindValues in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property IsOffline = new Property(11, boolean.class, "isOffline", false, "IS_OFFLINE");
        public final static Property IsRecentlyPlayed = new Property(12, boolean.class, "isRecentlyPlayed", false, "IS_RECENTLY_PLAYED");
    }

    private DaoSession daoSession;

    public HomeGameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Also used as the prefix for the index, so ifNotExists makes the whole method repeatable
        // on an existing database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primitive fields (orientation, categoryId and both flags) get NOT NULL columns
        // because the entity can never hand over null for them; the String columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_GAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"ORIENTATION\" INTEGER NOT NULL ," + // 3: orientation
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"THUMBNAIL_URL\" TEXT," + // 5: thumbnailUrl
                "\"COVER_URL\" TEXT," + // 6: coverUrl
                "\"WALL_URL\" TEXT," + // 7: wallUrl
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 8: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 9: categoryName
                "\"CATEGORY_ICON\" TEXT," + // 10: categoryIcon
                "\"IS_OFFLINE\" INTEGER NOT NULL ," + // 11: isOffline
                "\"IS_RECENTLY_PLAYED\" INTEGER NOT NULL );"); // 12: isRecentlyPlayed
        // Rejects a second row with an equal non-null CODE; SQLite treats NULL codes as distinct,
        // so several games without a code can coexist.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_HOME_GAME_CODE ON " + TABLENAME
                + " (\"CODE\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeGame entity) {
        // Clearing all slots first means a null String field leaves its slot NULL instead of
        // keeping a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so the insert gets a fresh AUTOINCREMENT row id; a set
            // id makes insertOrReplace target that row.
            stmt.bindLong(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Primitive ints are bound without a null check; slot 4 is orientation, one past its
        // ordinal 3.
        stmt.bindLong(4, entity.getOrientation());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(6, thumbnailUrl);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(7, coverUrl);
        }

        String wallUrl = entity.getWallUrl();
        if (wallUrl != null) {
            stmt.bindString(8, wallUrl);
        }
        stmt.bindLong(9, entity.getCategoryId());

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(10, categoryName);
        }

        String categoryIcon = entity.getCategoryIcon();
        if (categoryIcon != null) {
            stmt.bindString(11, categoryIcon);
        }
        // Booleans become 1L or 0L, matching the getShort(...) != 0 test readEntity uses to read
        // them back.
        stmt.bindLong(12, entity.getIsOffline() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsRecentlyPlayed() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeGame entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // overloads must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getOrientation());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(6, thumbnailUrl);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(7, coverUrl);
        }

        String wallUrl = entity.getWallUrl();
        if (wallUrl != null) {
            stmt.bindString(8, wallUrl);
        }
        stmt.bindLong(9, entity.getCategoryId());

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(10, categoryName);
        }

        String categoryIcon = entity.getCategoryIcon();
        if (categoryIcon != null) {
            stmt.bindString(11, categoryIcon);
        }
        stmt.bindLong(12, entity.getIsOffline() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsRecentlyPlayed() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(HomeGame entity) {
        super.attachEntity(entity);
        // Called after the base attach so an entity loaded or inserted here points at the session
        // this DAO was created with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeGame readEntity(Cursor cursor, int offset) {
        // Builds a blank entity and fills it through the three-argument readEntity, so both read
        // paths share one column mapping.
        HomeGame entity = new HomeGame();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeGame entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check, because the column is declared NOT NULL.
        entity.setOrientation(cursor.getInt(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnailUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoverUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWallUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategoryId(cursor.getInt(offset + 8));
        entity.setCategoryName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCategoryIcon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any non-zero stored value reads as true; for example, 1 becomes true and 0 becomes
        // false.
        entity.setIsOffline(cursor.getShort(offset + 11) != 0);
        entity.setIsRecentlyPlayed(cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(HomeGame entity, long rowId) {
        // Writes the SQLite-assigned row id back, so a later insertOrReplace of this entity
        // replaces its own row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeGame entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeGame entity) {
        // Returns true once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
