/*
 * Resolves the SDK's storage folders on external storage and checks whether that storage is
 * mounted and whether its free space has fallen below a threshold. The constructor fills the three
 * static directory paths, so they stay null until an instance is created, and each new instance
 * overwrites them with paths for its context's package.
 */
package co.zalmera.sdk.main;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;

import java.io.File;

class ZalmeraStorageUtils {

    /**
     * Example: for package com.example.app this becomes the external storage root followed by
     * .Zalmera/com.example.app/Zip.
     */
    static String ZIP_DIRECTORY;
    static String GAMES_DIRECTORY;
    static String TEMP_DIRECTORY;

    private ZalmeraStorageUtils() {
    }

    ZalmeraStorageUtils(@NonNull Context context) {
        final String base = Environment.getExternalStorageDirectory()
                + File.separator + ".Zalmera"
                + File.separator + context.getPackageName();

        ZIP_DIRECTORY = base + File.separator + "Zip";

        GAMES_DIRECTORY = base + File.separator + "Games";

        TEMP_DIRECTORY = base + File.separator + "Temp";
    }

    boolean isExternalStorageAvailable() {
        boolean result = false;

        // Only MEDIA_MOUNTED counts as available; a read-only mount or any other state returns
        // false.
        final String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            result = true;
        }

        return result;
    }

    private long getTotalExternalStorage() {
        if (!isExternalStorageAvailable()) {
            return 0;
        }

        final File externalStorage = Environment.getExternalStorageDirectory();
        final long total;

        // StatFs.getTotalBytes exists only from API 18, so older devices fall back to
        // File.getTotalSpace.
        if (Build.VERSION.SDK_INT < 18) {
            total = externalStorage.getTotalSpace();
        } else {
            final StatFs stat = new StatFs(externalStorage.getAbsolutePath());
            total = stat.getTotalBytes();
        }

        return total;
    }

    private long getAvailableExternalStorage() {
        if (!isExternalStorageAvailable()) {
            return 0;
        }

        final File externalStorage = Environment.getExternalStorageDirectory();

        final StatFs stat = new StatFs(externalStorage.getAbsolutePath());
        final long available;

        if (Build.VERSION.SDK_INT >= 18) {
            available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } else {
            //noinspection deprecation
            available = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        }

        return available;
    }

    /**
     * Returns a fraction from 0 to 1, not a percentage: 2 GB free of 8 GB gives 0.25, and the
     * threshold is compared against that fraction.
     */
    private float getAvailableExternalStoragePercentage() {
        if (!isExternalStorageAvailable()) {
            return 0.0f;
        }

        final long availableExternalStorage = getAvailableExternalStorage();
        final long maxExternalStorage = getTotalExternalStorage();

        return (float) availableExternalStorage / maxExternalStorage;
    }

    /**
     * Unmounted storage counts as critical. The threshold is read on every call, so a change to it
     * applies to the next check; with a threshold of 0.1, a free fraction of 0.08 is critical.
     */
    boolean isExternalStorageCritical() {
        if (!isExternalStorageAvailable()) {
            return true;
        }

        final float availableExternalStoragePercentage = getAvailableExternalStoragePercentage();
        final float criticalStorageThreshold = Zalmera.getCriticalStorageThreshold();

        return availableExternalStoragePercentage < criticalStorageThreshold;
    }

}
