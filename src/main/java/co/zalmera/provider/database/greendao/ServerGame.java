package co.zalmera.provider.database.greendao;

import android.support.annotation.NonNull;

/**
 * Stored game of the server list. code is the lookup key; gameBytes holds the encrypted
 * ZalmeraGame.toByteArray().
 */
public class ServerGame {

    private Long id;

    private String code;

    private byte[] gameBytes;

    public ServerGame() {
    }

    public ServerGame(String code, byte[] gameBytes) {
        this.code = code;
        this.gameBytes = gameBytes;
    }

    /**
     * Copies every value except id and code.
     */
    void overwrite(@NonNull ServerGame serverGame) {
        gameBytes = serverGame.getGameBytes();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public byte[] getGameBytes() {
        return this.gameBytes;
    }

    public void setGameBytes(byte[] gameBytes) {
        this.gameBytes = gameBytes;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getServerGameDao() : null;
    }

    /**
     * Used for active entity operations.
     */
    private transient ServerGameDao myDao;

    private transient DaoSession daoSession;
}
