package co.zalmera.provider.database.greendao;

/**
 * Game sent in a notification, keyed by code.
 */
public class NotificationGame {

    private Long id;

    private String code;

    public NotificationGame() {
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
}
