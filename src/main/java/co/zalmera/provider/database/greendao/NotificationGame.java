/*
 * Holds the nullable id of one NOTIFICATION_GAME row, which NotificationGameDao reads and writes.
 */
package co.zalmera.provider.database.greendao;

/**
 * Game sent in a notification.
 */
public class NotificationGame {

    private Long id;

    public NotificationGame() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
