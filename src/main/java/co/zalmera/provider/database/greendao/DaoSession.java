/*
 * Holds one DAO per entity type for a single session. The constructor copies each DAO's
 * configuration out of the master's map and sets up that copy's identity cache for the chosen
 * scope type. It then builds the DAO on the copy with this session and registers the DAO under its
 * entity class for the base class's generic entity methods. clear empties all ten caches, and the
 * getters return the same DAO instances for the whole life of the session.
 */
package co.zalmera.provider.database.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned configuration per DAO; each copy carries this session's own identity cache.
     */
    private final DaoConfig contestNotificationDaoConfig;
    private final DaoConfig contestsGameDaoConfig;
    private final DaoConfig downloadedGameDaoConfig;
    private final DaoConfig favoriteGameDaoConfig;
    private final DaoConfig gameJavascriptSessionDaoConfig;
    private final DaoConfig hardcodedStringsDaoConfig;
    private final DaoConfig homeGameDaoConfig;
    private final DaoConfig notificationGameDaoConfig;
    private final DaoConfig playedGameDaoConfig;
    private final DaoConfig serverGameDaoConfig;

    private final ContestNotificationDao contestNotificationDao;
    private final ContestsGameDao contestsGameDao;
    private final DownloadedGameDao downloadedGameDao;
    private final FavoriteGameDao favoriteGameDao;
    private final GameJavascriptSessionDao gameJavascriptSessionDao;
    private final HardcodedStringsDao hardcodedStringsDao;
    private final HomeGameDao homeGameDao;
    private final NotificationGameDao notificationGameDao;
    private final PlayedGameDao playedGameDao;
    private final ServerGameDao serverGameDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from those of other sessions made from
        // the same DaoMaster. A class missing from daoConfigMap makes get return null and the
        // clone call throw NullPointerException.
        contestNotificationDaoConfig = daoConfigMap.get(ContestNotificationDao.class).clone();
        contestNotificationDaoConfig.initIdentityScope(type);

        contestsGameDaoConfig = daoConfigMap.get(ContestsGameDao.class).clone();
        contestsGameDaoConfig.initIdentityScope(type);

        downloadedGameDaoConfig = daoConfigMap.get(DownloadedGameDao.class).clone();
        downloadedGameDaoConfig.initIdentityScope(type);

        favoriteGameDaoConfig = daoConfigMap.get(FavoriteGameDao.class).clone();
        favoriteGameDaoConfig.initIdentityScope(type);

        gameJavascriptSessionDaoConfig = daoConfigMap.get(GameJavascriptSessionDao.class).clone();
        gameJavascriptSessionDaoConfig.initIdentityScope(type);

        hardcodedStringsDaoConfig = daoConfigMap.get(HardcodedStringsDao.class).clone();
        hardcodedStringsDaoConfig.initIdentityScope(type);

        homeGameDaoConfig = daoConfigMap.get(HomeGameDao.class).clone();
        homeGameDaoConfig.initIdentityScope(type);

        notificationGameDaoConfig = daoConfigMap.get(NotificationGameDao.class).clone();
        notificationGameDaoConfig.initIdentityScope(type);

        playedGameDaoConfig = daoConfigMap.get(PlayedGameDao.class).clone();
        playedGameDaoConfig.initIdentityScope(type);

        serverGameDaoConfig = daoConfigMap.get(ServerGameDao.class).clone();
        serverGameDaoConfig.initIdentityScope(type);

        // Each DAO takes its configuration, including the identity scope set up above, when it is
        // built, so the configurations must be ready before this point.
        contestNotificationDao = new ContestNotificationDao(contestNotificationDaoConfig, this);
        contestsGameDao = new ContestsGameDao(contestsGameDaoConfig, this);
        downloadedGameDao = new DownloadedGameDao(downloadedGameDaoConfig, this);
        favoriteGameDao = new FavoriteGameDao(favoriteGameDaoConfig, this);
        gameJavascriptSessionDao = new GameJavascriptSessionDao(gameJavascriptSessionDaoConfig, this);
        hardcodedStringsDao = new HardcodedStringsDao(hardcodedStringsDaoConfig, this);
        homeGameDao = new HomeGameDao(homeGameDaoConfig, this);
        notificationGameDao = new NotificationGameDao(notificationGameDaoConfig, this);
        playedGameDao = new PlayedGameDao(playedGameDaoConfig, this);
        serverGameDao = new ServerGameDao(serverGameDaoConfig, this);

        // Maps each entity class to its DAO so that the base session methods, given only an entity
        // object, can find the DAO that stores it.
        registerDao(ContestNotification.class, contestNotificationDao);
        registerDao(ContestsGame.class, contestsGameDao);
        registerDao(DownloadedGame.class, downloadedGameDao);
        registerDao(FavoriteGame.class, favoriteGameDao);
        registerDao(GameJavascriptSession.class, gameJavascriptSessionDao);
        registerDao(HardcodedStrings.class, hardcodedStringsDao);
        registerDao(HomeGame.class, homeGameDao);
        registerDao(NotificationGame.class, notificationGameDao);
        registerDao(PlayedGame.class, playedGameDao);
        registerDao(ServerGame.class, serverGameDao);
    }
    
    public void clear() {
        // Drops the cached objects from every identity cache, so later loads build fresh objects
        // from the database; objects already handed out stay as they are and are no longer the
        // ones a new load returns.
        contestNotificationDaoConfig.clearIdentityScope();
        contestsGameDaoConfig.clearIdentityScope();
        downloadedGameDaoConfig.clearIdentityScope();
        favoriteGameDaoConfig.clearIdentityScope();
        gameJavascriptSessionDaoConfig.clearIdentityScope();
        hardcodedStringsDaoConfig.clearIdentityScope();
        homeGameDaoConfig.clearIdentityScope();
        notificationGameDaoConfig.clearIdentityScope();
        playedGameDaoConfig.clearIdentityScope();
        serverGameDaoConfig.clearIdentityScope();
    }

    public ContestNotificationDao getContestNotificationDao() {
        return contestNotificationDao;
    }

    public ContestsGameDao getContestsGameDao() {
        return contestsGameDao;
    }

    public DownloadedGameDao getDownloadedGameDao() {
        return downloadedGameDao;
    }

    public FavoriteGameDao getFavoriteGameDao() {
        return favoriteGameDao;
    }

    public GameJavascriptSessionDao getGameJavascriptSessionDao() {
        return gameJavascriptSessionDao;
    }

    public HardcodedStringsDao getHardcodedStringsDao() {
        return hardcodedStringsDao;
    }

    public HomeGameDao getHomeGameDao() {
        return homeGameDao;
    }

    public NotificationGameDao getNotificationGameDao() {
        return notificationGameDao;
    }

    public PlayedGameDao getPlayedGameDao() {
        return playedGameDao;
    }

    public ServerGameDao getServerGameDao() {
        return serverGameDao;
    }

}
