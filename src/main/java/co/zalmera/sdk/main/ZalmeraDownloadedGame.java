/*
 * Holds one downloaded game as it is read from or written to the downloaded_game table: its code,
 * the stored game bytes, the path and hash of an encrypted zip file, and the last download time.
 * The constructor sets every value, and there are no setters.
 */
package co.zalmera.sdk.main;

import android.support.annotation.NonNull;

import java.util.Date;

class ZalmeraDownloadedGame {

    ZalmeraDownloadedGame(@NonNull String gameCode,
                          @NonNull byte[] gameData,
                          @NonNull String encryptedZipFilePath,
                          @NonNull String encryptedZipFileHash,
                          @NonNull Date lastDownloadedAt) {
        this.gameCode = gameCode;
        this.gameData = gameData;
        this.encryptedZipFilePath = encryptedZipFilePath;
        this.encryptedZipFileHash = encryptedZipFileHash;
        this.lastDownloadedAt = lastDownloadedAt;
    }

    @NonNull
    String getGameCode() {
        return gameCode;
    }

    @NonNull
    byte[] getGameData() {
        return gameData;
    }

    @NonNull
    String getEncryptedZipFilePath() {
        return encryptedZipFilePath;
    }

    @NonNull
    String getEncryptedZipFileHash() {
        return encryptedZipFileHash;
    }

    @NonNull
    Date getLastDownloadedAt() {
        return lastDownloadedAt;
    }

    private String gameCode;

    private byte[] gameData;

    private String encryptedZipFilePath;

    private String encryptedZipFileHash;

    /**
     * The provider stores this as epoch milliseconds and sorts rows by that number.
     */
    private Date lastDownloadedAt;

}
