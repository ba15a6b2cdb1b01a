/*
 * Maps ZalmeraPlayedGame objects to and from played_game rows, storing last_played_at as epoch
 * milliseconds. insertOrUpdate is the write entry point: it looks the code up first and then
 * inserts or updates, each step in its own transaction. All reads build objects from the
 * game_code, game_data and last_played_at columns, and getLastPlayedGames can limit results to
 * games that also have a downloaded_game row.
 */
package co.zalmera.sdk.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes the played_game table through the database held by Zalmera; rows are matched by
 * game_code.
 */
class ZalmeraPlayedGameProvider {

    private SQLiteDatabase database;

    ZalmeraPlayedGameProvider() {
        // The database reference is fetched once here and reused by every method of this provider.
        database = Zalmera.getSqLiteDatabase();
    }

    @CheckResult
    private boolean insert(@NonNull ZalmeraPlayedGame playedGame) {
        database.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("game_code", playedGame.getGameCode());
        contentValues.put("game_data", playedGame.getGameData());
        contentValues.put("last_played_at", playedGame.getLastPlayedAt().getTime());
        long insertId;
        try {
            // If insertOrThrow throws, setTransactionSuccessful is skipped, so endTransaction in
            // finally rolls the insert back and the exception reaches the caller.
            insertId = database.insertOrThrow("played_game", null, contentValues);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Any row id other than -1 counts as a successful insert.
        return insertId != -1;
    }

    @Nullable
    private ZalmeraPlayedGame get(@NonNull String gameCode) {
        Cursor cursor = database.query("played_game", null, "game_code=?", new String[]{gameCode}, null, null, null);
        ZalmeraPlayedGame playedGame = null;
        // Only the first matching row is read; null is returned when no row has this code.
        if (cursor.moveToNext()) {
            playedGame
                    = new ZalmeraPlayedGame(cursor.getString(cursor.getColumnIndexOrThrow("game_code")),
                    cursor.getBlob(cursor.getColumnIndexOrThrow("game_data")),
                    new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_played_at"))));
        }
        cursor.close();
        return playedGame;
    }

    @NonNull
    List<ZalmeraPlayedGame> getAll() {
        Cursor cursor = database.query("played_game", null, null, null, null, null, null);
        List<ZalmeraPlayedGame> playedGameList = new ArrayList<>();
        while (cursor.moveToNext()) {
            playedGameList.add(new ZalmeraPlayedGame(cursor.getString(cursor.getColumnIndexOrThrow("game_code")),
                    cursor.getBlob(cursor.getColumnIndexOrThrow("game_data")),
                    new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_played_at")))));
        }
        cursor.close();
        return playedGameList;
    }

    @NonNull
    List<ZalmeraPlayedGame> getLastPlayedGames(boolean isDownloadedGameRequired) {
        Cursor cursor;
        database.beginTransaction();
        // The inner join drops played games that have no downloaded_game row; both tables carry
        // game_code, but the join condition makes the two values equal, so either column read
        // below gives the same code.
        if (isDownloadedGameRequired) {
            String query
                    = "SELECT * FROM " + "played_game a"
                    + " INNER JOIN "
                    + "downloaded_game b"
                    + " ON "
                    + "a.game_code=b.game_code"
                    + " ORDER BY last_played_at DESC";
            cursor = database.rawQuery(query, null);
        } else {
            // Without the download requirement every played game is returned, newest
            // last_played_at first.
            cursor = database.query("played_game", null, null, null, null, null, "last_played_at DESC");
        }
        List<ZalmeraPlayedGame> playedGameList = new ArrayList<>();
        while (cursor.moveToNext()) {
            playedGameList.add(new ZalmeraPlayedGame(cursor.getString(cursor.getColumnIndexOrThrow("game_code")),
                    cursor.getBlob(cursor.getColumnIndexOrThrow("game_data")),
                    new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_played_at")))));
        }
        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        return playedGameList;
    }

    @CheckResult
    private boolean update(@NonNull ZalmeraPlayedGame playedGame) {
        database.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("game_data", playedGame.getGameData());
        contentValues.put("last_played_at", playedGame.getLastPlayedAt().getTime());
        // game_code is only used to find the row and is not rewritten; zero rows updated means no
        // row had this code.
        int rowsUpdated = database.update("played_game", contentValues, "game_code=?", new String[]{playedGame.getGameCode()});
        database.setTransactionSuccessful();
        database.endTransaction();
        return rowsUpdated > 0;
    }

    @CheckResult
    boolean insertOrUpdate(@NonNull ZalmeraPlayedGame playedGame) {
        // Example: saving code "g1" for the first time finds no row and inserts; saving "g1" again
        // finds it and updates its data and time.
        ZalmeraPlayedGame zalmeraPlayedGame = get(playedGame.getGameCode());
        if (zalmeraPlayedGame == null) {
            return insert(playedGame);
        } else {
            return update(playedGame);
        }
    }

    @CheckResult
    boolean delete(@NonNull String gameCode) {
        database.beginTransaction();
        // Returns false when no row had this code.
        int rowsDeleted = database.delete("played_game", "game_code=?", new String[]{gameCode});
        database.setTransactionSuccessful();
        database.endTransaction();
        return rowsDeleted > 0;
    }
}
