/*
 * Maps ContestsGame objects to rows of the CONTESTS_GAME SQLite table for greenDAO. createTable
 * and dropTable manage the schema. bindValues copies an entity's fields into twelve statement
 * slots in column order, and the readEntity methods copy a cursor row back in that same order,
 * starting at an offset the caller gives. A DaoSession builds each instance and, through
 * attachEntity, hands its session to every entity the DAO attaches. updateKeyAfterInsert writes
 * the row id SQLite assigned back into the entity. The positions in Properties, the CREATE TABLE
 * text and the bind and read code must stay in step.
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
 * The Long key is the "_id" column; a null id marks an entity not yet stored, so an insert lets
 * SQLite choose the id.
 */
public class ContestsGameDao extends AbstractDao<ContestsGame, Long> {

    public static final String TABLENAME = "CONTESTS_GAME";

    /**
     * Properties of entity ContestsGame.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its position, which is the 0-based cursor offset
         * used in readEntity and one less than the 1-based slot used in bindValues; the last
         * argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BuyIn = new Property(1, int.class, "buyIn", false, "BUY_IN");
        public final static Property ContestId = new Property(2, String.class, "contestId", false, "CONTEST_ID");
        public final static Property ContestStatus = new Property(3, int.class, "contestStatus", false, "CONTEST_STATUS");
        public final static Property EndTime = new Property(4, String.class, "endTime", false, "END_TIME");
        public final static Property GameCode = new Property(5, String.class, "gameCode", false, "GAME_CODE");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property TotalPlayers = new Property(7, int.class, "totalPlayers", false, "TOTAL_PLAYERS");
        public final static Property TopScore = new Property(8, int.class, "topScore", false, "TOP_SCORE");
        public final static Property TotalPrize = new Property(9, int.class, "totalPrize", false, "TOTAL_PRIZE");
        public final static Property IsFlashContest = new Property(10, boolean.class, "isFlashContest", false, "IS_FLASH_CONTEST");
        public final static Property PrizeRule = new Property(11, String.class, "prizeRule", false, "PRIZE_RULE");
    }

    /**
     * Session given to the constructor and passed to every entity in attachEntity.
     */
    private DaoSession daoSession;


    public ContestsGameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index statement, so with ifNotExists false
        // a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns and object fields nullable ones. The unique
        // index on CONTEST_ID makes a plain insert of a second row with an already stored
        // contestId fail, while SQLite still allows any number of rows whose CONTEST_ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTESTS_GAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BUY_IN\" INTEGER NOT NULL ," + // 1: buyIn
                "\"CONTEST_ID\" TEXT," + // 2: contestId
                "\"CONTEST_STATUS\" INTEGER NOT NULL ," + // 3: contestStatus
                "\"END_TIME\" TEXT," + // 4: endTime
                "\"GAME_CODE\" TEXT," + // 5: gameCode
                "\"START_TIME\" TEXT," + // 6: startTime
                "\"TOTAL_PLAYERS\" INTEGER NOT NULL ," + // 7: totalPlayers
                "\"TOP_SCORE\" INTEGER NOT NULL ," + // 8: topScore
                "\"TOTAL_PRIZE\" INTEGER NOT NULL ," + // 9: totalPrize
                "\"IS_FLASH_CONTEST\" INTEGER NOT NULL ," + // 10: isFlashContest
                "\"PRIZE_RULE\" TEXT);"); // 11: prizeRule
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONTESTS_GAME_CONTEST_ID ON CONTESTS_GAME"
                + " (\"CONTEST_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTESTS_GAME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContestsGame entity) {
        // Clearing first leaves every slot skipped below as SQL NULL; otherwise a statement bound
        // again would keep the previous entity's value, such as an old contestId, in a slot this
        // entity leaves null.
        stmt.clearBindings();

        Long id = entity.getId();
        // With slot 1 left NULL, the AUTOINCREMENT column takes the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int values widen to long for binding; the slot number is the Property position plus one.
        stmt.bindLong(2, entity.getBuyIn());

        String contestId = entity.getContestId();
        if (contestId != null) {
            stmt.bindString(3, contestId);
        }
        stmt.bindLong(4, entity.getContestStatus());

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }

        String gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindString(6, gameCode);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
        stmt.bindLong(8, entity.getTotalPlayers());
        stmt.bindLong(9, entity.getTopScore());
        stmt.bindLong(10, entity.getTotalPrize());
        // The boolean is stored as 1 or 0 in an INTEGER column.
        stmt.bindLong(11, entity.getIsFlashContest() ? 1L: 0L);

        String prizeRule = entity.getPrizeRule();
        if (prizeRule != null) {
            stmt.bindString(12, prizeRule);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContestsGame entity) {
        // Same binding as the DatabaseStatement overload, but on a raw Android statement; the two
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBuyIn());

        String contestId = entity.getContestId();
        if (contestId != null) {
            stmt.bindString(3, contestId);
        }
        stmt.bindLong(4, entity.getContestStatus());

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }

        String gameCode = entity.getGameCode();
        if (gameCode != null) {
            stmt.bindString(6, gameCode);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
        stmt.bindLong(8, entity.getTotalPlayers());
        stmt.bindLong(9, entity.getTopScore());
        stmt.bindLong(10, entity.getTotalPrize());
        stmt.bindLong(11, entity.getIsFlashContest() ? 1L: 0L);

        String prizeRule = entity.getPrizeRule();
        if (prizeRule != null) {
            stmt.bindString(12, prizeRule);
        }
    }

    @Override
    protected final void attachEntity(ContestsGame entity) {
        // The base class puts the entity into the DAO's identity scope when one is configured; the
        // entity then receives the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContestsGame readEntity(Cursor cursor, int offset) {
        ContestsGame entity = new ContestsGame();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContestsGame entity, int offset) {
        // Each position is the offset plus the Property position, so with offset 3 (another
        // table's columns first) contestId is read from column 5. Primitive columns are read
        // without a null check because the table declares them NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuyIn(cursor.getInt(offset + 1));
        entity.setContestId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContestStatus(cursor.getInt(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGameCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalPlayers(cursor.getInt(offset + 7));
        entity.setTopScore(cursor.getInt(offset + 8));
        entity.setTotalPrize(cursor.getInt(offset + 9));
        // Any nonzero stored value reads as true, so 2 gives true as well as the 1 written by
        // bindValues.
        entity.setIsFlashContest(cursor.getShort(offset + 10) != 0);
        entity.setPrizeRule(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContestsGame entity, long rowId) {
        // rowId is the id SQLite returned for the insert; if it assigned 7, the entity's id
        // becomes 7, so later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContestsGame entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContestsGame entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
