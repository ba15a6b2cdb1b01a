package co.zalmera.provider.database.greendao;

/**
 * Favourite game, keyed by code.
 */
public class FavoriteGame {

    private Long id;

    private String code;

    public FavoriteGame() {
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
