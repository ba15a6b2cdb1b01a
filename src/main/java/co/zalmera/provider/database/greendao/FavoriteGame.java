/*
 * Entity whose only state is a nullable Long id, read and written through its getter and setter.
 */
package co.zalmera.provider.database.greendao;

/**
 * Favourite game.
 */
public class FavoriteGame {

    private Long id;

    public FavoriteGame() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
