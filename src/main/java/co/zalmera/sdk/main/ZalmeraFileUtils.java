/*
 * Holds small file helpers. They create a game directory, delete a file or a whole directory tree
 * when write-storage permission is granted, and compute a file's MD5 as 32 lowercase hex digits.
 */
package co.zalmera.sdk.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class ZalmeraFileUtils {

    @CheckResult
    static boolean createNecessaryDirectories(@NonNull String gameDirectoryPath) {
        File gameDirectory = new File(gameDirectoryPath);
        return gameDirectory.exists() || gameDirectory.mkdirs();
    }

    /**
     * Returns false at once if WRITE_EXTERNAL_STORAGE is not granted, and a missing path counts as
     * deleted. Children are deleted first because File.delete fails on a non-empty directory. The
     * first child that fails stops the walk with false and leaves the remaining entries in place.
     */
    static boolean deleteFileOrDirectory(@NonNull File fileOrDirectory) {

        int permissionCheck = ActivityCompat.checkSelfPermission(Zalmera.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (!fileOrDirectory.exists()) {
            return true;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            for (File child : children) {
                if (!deleteFileOrDirectory(child)) {
                    return false;
                }
            }
        }

        return fileOrDirectory.delete();
    }

    static String calculateMD5(@NonNull File file) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream is = new FileInputStream(file);
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        } finally {
            is.close();
        }
        byte[] md5sum = digest.digest();
        // Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, so a
        // digest whose first byte is 0x0a yields 31 hex digits. %32s pads that to 32 with one
        // space, and replace turns the space into 0.
        BigInteger bigInt = new BigInteger(1, md5sum);
        String output = String.format("%32s", bigInt.toString(16));
        output = output.replace(' ', '0');
        return output;
    }

}
