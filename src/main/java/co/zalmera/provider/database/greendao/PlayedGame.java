/*
 * Holds the nullable id of one PLAYED_GAME row, which PlayedGameDao reads and writes.
 */
package co.zalmera.provider.database.greendao;

/**
 * Played game.
 */
public class PlayedGame {

    private Long id;

    public PlayedGame() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
