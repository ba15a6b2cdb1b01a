/*
 * Holds one home-feed game row: a nullable id, the code used for lookups, display texts and image
 * URLs, two int codes for orientation and category, the category name and icon, and two boolean
 * flags. Instances come from the no-argument constructor plus setters, or from the twelve-argument
 * constructor that sets everything but id. overwrite copies content from a freshly built instance
 * onto a stored one, keeping the stored id and code so that insertOrReplace rewrites the existing
 * row. __setDaoSession links the entity to a DaoSession and its HomeGameDao, both transient.
 */
package co.zalmera.provider.database.greendao;

import android.support.annotation.NonNull;

/**
 * Stored game of the home feed. code is the lookup key. Gson reads the fields by name from
 * games.json. isOffline marks a game available offline, isRecentlyPlayed one of the gameplay
 * history.
 */
public class HomeGame {

    /**
     * Null until HomeGameDao assigns the row id after an insert; the twelve-argument constructor
     * leaves it null.
     */
    private Long id;

    /**
     * Unique in the table through IDX_HOME_GAME_CODE, so no two stored games share a non-null
     * code.
     */
    private String code;

    private String name;

    /**
     * 1 portrait, 2 landscape.
     */
    private int orientation;

    private String description;

    private String thumbnailUrl;

    private String coverUrl;

    private String wallUrl;

    /**
     * 1 is the featured carousel.
     */
    private int categoryId;

    /**
     * Matched by exact equality when HomeGameProvider lists games by category name.
     */
    private String categoryName;

    private String categoryIcon;

    /**
     * Stored as 1 or 0, and getOfflineGames filters on it with eq(true).
     */
    private boolean isOffline;

    /**
     * Stored as 1 or 0; getRecentlyPlayedGames returns only the rows where it is set.
     */
    private boolean isRecentlyPlayed;

    public HomeGame() {
    }

    public HomeGame(String code, String name, int orientation, String description, String thumbnailUrl, String coverUrl,
                    String wallUrl, int categoryId, String categoryName, String categoryIcon, boolean isOffline,
                    boolean isRecentlyPlayed) {
        this.code = code;
        this.name = name;
        this.orientation = orientation;
        this.description = description;
        this.thumbnailUrl = thumbnailUrl;
        this.coverUrl = coverUrl;
        this.wallUrl = wallUrl;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryIcon = categoryIcon;
        this.isOffline = isOffline;
        this.isRecentlyPlayed = isRecentlyPlayed;
    }

    /**
     * Copies every value except id and code.
     */
    void overwrite(@NonNull HomeGame homeGame) {
        // A null field in the source overwrites the stored value with null; nothing is merged
        // field by field.
        name = homeGame.getName();
        orientation = homeGame.getOrientation();
        description = homeGame.getDescription();
        thumbnailUrl = homeGame.getThumbnailUrl();
        coverUrl = homeGame.getCoverUrl();
        wallUrl = homeGame.getWallUrl();
        categoryId = homeGame.getCategoryId();
        categoryName = homeGame.getCategoryName();
        categoryIcon = homeGame.getCategoryIcon();
        // The flags are copied too, so an update built with false clears a stored true.
        isOffline = homeGame.getIsOffline();
        isRecentlyPlayed = homeGame.getIsRecentlyPlayed();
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getWallUrl() {
        return this.wallUrl;
    }

    public void setWallUrl(String wallUrl) {
        this.wallUrl = wallUrl;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryIcon() {
        return this.categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public boolean getIsOffline() {
        return this.isOffline;
    }

    public void setIsOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    public boolean getIsRecentlyPlayed() {
        return this.isRecentlyPlayed;
    }

    public void setIsRecentlyPlayed(boolean isRecentlyPlayed) {
        this.isRecentlyPlayed = isRecentlyPlayed;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well.
        myDao = daoSession != null ? daoSession.getHomeGameDao() : null;
    }

    /**
     * Used for active entity operations.
     */
    private transient HomeGameDao myDao;

    private transient DaoSession daoSession;
}
