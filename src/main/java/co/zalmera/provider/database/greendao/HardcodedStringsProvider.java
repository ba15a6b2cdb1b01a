package co.zalmera.provider.database.greendao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.ZalmeraApplication;

public class HardcodedStringsProvider {

    private static HardcodedStringsProvider instance;

    private HardcodedStringsProvider() {
    }

    public static synchronized HardcodedStringsProvider getInstance() {
        if (instance == null) {
            instance = new HardcodedStringsProvider();
        }
        return instance;
    }

    /**
     * Taken from the application's current session on each call, so the single instance follows a
     * new session.
     */
    private HardcodedStringsDao getDao() {
        return ZalmeraApplication.getDaoSession().getHardcodedStringsDao();
    }

    /**
     * Upserts by key. An existing row keeps its id and takes the new value.
     */
    public void insertOrUpdate(@NonNull HardcodedStrings hardcodedStrings) {
        HardcodedStrings oldHardcodedStrings = get(hardcodedStrings.getKey());
        if (oldHardcodedStrings != null) {
            oldHardcodedStrings.overwrite(hardcodedStrings);
            hardcodedStrings = oldHardcodedStrings;
        }
        getDao().insertOrReplace(hardcodedStrings);
    }

    @Nullable
    private HardcodedStrings get(@NonNull String key) {
        return getDao().queryBuilder().where(HardcodedStringsDao.Properties.Key.eq(key)).unique();
    }

    /**
     * Returns "" for an unknown key, as callers put the result straight into views and toasts.
     */
    @NonNull
    public String getStringByKey(@NonNull String key) {
        HardcodedStrings hardcodedStrings = get(key);
        return hardcodedStrings != null && hardcodedStrings.getValue() != null ? hardcodedStrings.getValue() : "";
    }
}
