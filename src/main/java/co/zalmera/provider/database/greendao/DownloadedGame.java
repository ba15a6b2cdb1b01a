/*
 * Holds one row of the DOWNLOADED_GAME table: a code, the stored bytes, a directory name and hash,
 * and a download time, plus the session links DownloadedGameDao sets when it attaches the entity.
 */
package co.zalmera.provider.database.greendao;

import java.util.Date;

public class DownloadedGame{

    /**
     * Null until the entity is inserted; DownloadedGameDao then sets it from the new row id.
     */
    private Long id;

    private String code;

    private byte[] gameBytes;
    private String gameDirectoryName;
    private String gameDirectoryHash;
    private Date lastDownloadedOn;

    public DownloadedGame() {
    }

    /**
     * getId and every setter are package-private, so only classes in this package, such as the
     * DAO, read the id or change fields.
     */
    Long getId() {
        return this.id;
    }

    void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    void setCode(String code) {
        this.code = code;
    }

    public byte[] getGameBytes() {
        return this.gameBytes;
    }

    void setGameBytes(byte[] gameBytes) {
        this.gameBytes = gameBytes;
    }

    public String getGameDirectoryName() {
        return this.gameDirectoryName;
    }

    void setGameDirectoryName(String gameDirectoryName) {
        this.gameDirectoryName = gameDirectoryName;
    }

    public String getGameDirectoryHash() {
        return this.gameDirectoryHash;
    }

    void setGameDirectoryHash(String gameDirectoryHash) {
        this.gameDirectoryHash = gameDirectoryHash;
    }

    public Date getLastDownloadedOn() {
        return this.lastDownloadedOn;
    }

    void setLastDownloadedOn(Date lastDownloadedOn) {
        this.lastDownloadedOn = lastDownloadedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, so the two links are always set or cleared
        // together.
        myDao = daoSession != null ? daoSession.getDownloadedGameDao() : null;
    }

    /**
     * transient keeps the session links out of Java serialization.
     */
    private transient DaoSession daoSession;

    private transient DownloadedGameDao myDao;
}
