package co.zalmera.provider.database.greendao;

/**
 * Stored JavaScript session data of a game.
 */
public class GameJavascriptSession {

    private Long id;

    private String data;

    public GameJavascriptSession() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
