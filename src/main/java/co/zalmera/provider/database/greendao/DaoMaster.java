/*
 * Sets up the schema and the sessions for every entity table. createAllTables creates the ten
 * tables, and OpenHelper runs it when a new database file is created at SCHEMA_VERSION. The
 * constructor registers each DAO class so that a configuration for it lands in daoConfigMap.
 * newSession hands that map to a DaoSession, which looks up every DAO class in it, so a new DAO
 * must be added to createAllTables, to the constructor and to DaoSession.
 */
package co.zalmera.provider.database.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The version passed to the open helper; the Android helper compares it with the version
     * stored in the file to choose between create and upgrade.
     */
    public static final int SCHEMA_VERSION = 14;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ContestNotificationDao.createTable(db, ifNotExists);
        ContestsGameDao.createTable(db, ifNotExists);
        DownloadedGameDao.createTable(db, ifNotExists);
        FavoriteGameDao.createTable(db, ifNotExists);
        GameJavascriptSessionDao.createTable(db, ifNotExists);
        HardcodedStringsDao.createTable(db, ifNotExists);
        HomeGameDao.createTable(db, ifNotExists);
        NotificationGameDao.createTable(db, ifNotExists);
        PlayedGameDao.createTable(db, ifNotExists);
        ServerGameDao.createTable(db, ifNotExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only on a database with no tables yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface and hands it to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ContestNotificationDao.class);
        registerDaoClass(ContestsGameDao.class);
        registerDaoClass(DownloadedGameDao.class);
        registerDaoClass(FavoriteGameDao.class);
        registerDaoClass(GameJavascriptSessionDao.class);
        registerDaoClass(HardcodedStringsDao.class);
        registerDaoClass(HomeGameDao.class);
        registerDaoClass(NotificationGameDao.class);
        registerDaoClass(PlayedGameDao.class);
        registerDaoClass(ServerGameDao.class);
    }
    
    public DaoSession newSession() {
        // The default session keeps an identity scope, so loading the same row twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
