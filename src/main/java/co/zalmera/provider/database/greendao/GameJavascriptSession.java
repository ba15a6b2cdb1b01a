package co.zalmera.provider.database.greendao;

/**
 * Stored JavaScript session of a game.
 */
public class GameJavascriptSession {

    private Long id;

    public GameJavascriptSession() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
