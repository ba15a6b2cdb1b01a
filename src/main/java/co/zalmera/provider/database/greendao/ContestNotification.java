/*
 * Holds one contest notification row in memory: a nullable id, the date used for lookups, title,
 * message, url and an int read flag. It also keeps transient links to a DaoSession and its
 * ContestNotificationDao, which __setDaoSession fills in. Values come in through the five-argument
 * constructor or the setters. overwrite moves the content of a fresh instance onto an already
 * stored one, so the stored id survives.
 */
package co.zalmera.provider.database.greendao;

import android.support.annotation.NonNull;

/**
 * Stored contest notification. date is the lookup key; isRead is 0 (unread) or 1 (read).
 */
public class ContestNotification {

    /**
     * Stays null until assigned; the constructor never sets it, so a new notification carries no
     * key.
     */
    private Long id;

    private Long date;

    private String title;

    private String message;

    private String url;

    /**
     * The constructor and overwrite copy it as-is; nothing here limits it to the two documented
     * values.
     */
    private int isRead;

    public ContestNotification() {
    }

    public ContestNotification(Long date, String title, String message, String url, int isRead) {
        this.date = date;
        this.title = title;
        this.message = message;
        this.url = url;
        this.isRead = isRead;
    }

    /**
     * Copies every value except id and date.
     */
    void overwrite(@NonNull ContestNotification contestNotification) {
        title = contestNotification.getTitle();
        message = contestNotification.getMessage();
        url = contestNotification.getUrl();
        isRead = contestNotification.getIsRead();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDate() {
        return this.date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsRead() {
        return this.isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null clears both links, so the entity drops its DAO along with the session.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContestNotificationDao() : null;
    }

    /**
     * Used for active entity operations.
     */
    private transient ContestNotificationDao myDao;

    private transient DaoSession daoSession;
}
