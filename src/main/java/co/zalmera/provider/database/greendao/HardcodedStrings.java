package co.zalmera.provider.database.greendao;

import android.support.annotation.NonNull;

/**
 * Text shown by the app, stored under a key. Gson reads key and value by name from
 * android_strings.json and the init/strings response.
 */
public class HardcodedStrings {

    private Long id;

    private String key;

    private String value;

    public HardcodedStrings() {
    }

    /**
     * Copies every value except id and key.
     */
    void overwrite(@NonNull HardcodedStrings hardcodedStrings) {
        value = hardcodedStrings.getValue();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getHardcodedStringsDao() : null;
    }

    /**
     * Used for active entity operations.
     */
    private transient HardcodedStringsDao myDao;

    private transient DaoSession daoSession;
}
