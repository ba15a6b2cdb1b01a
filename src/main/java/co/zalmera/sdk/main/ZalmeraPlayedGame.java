/*
 * Value object for one played_game row: a game code, its raw data bytes and the time it was last
 * played. The byte array and Date are stored and returned as the same objects passed in, with no
 * copy.
 */
package co.zalmera.sdk.main;

import android.support.annotation.NonNull;

import java.util.Date;

class ZalmeraPlayedGame {

    private String gameCode;
    private byte[] gameData;
    private Date lastPlayedAt;

    ZalmeraPlayedGame(@NonNull String gameCode, @NonNull byte[] gameData, @NonNull Date lastPlayedAt) {
        this.gameCode = gameCode;
        this.gameData = gameData;
        this.lastPlayedAt = lastPlayedAt;
    }

    @NonNull String getGameCode() {
        return gameCode;
    }

    @NonNull byte[] getGameData() {
        return gameData;
    }

    @NonNull Date getLastPlayedAt() {
        return lastPlayedAt;
    }
}
