/*
 * Each instance takes the database handle once, at construction, and runs every statement on it.
 * Read methods turn full rows into ZalmeraDownloadedGame objects and convert last_downloaded_at
 * from stored milliseconds back to a Date. Each write method runs one statement inside its own
 * transaction. Callers outside the class reach insert and update only through insertOrUpdate,
 * which first looks the code up with get and then picks one of them.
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
 * Reads and writes the downloaded_game table, keyed by game_code, using the database that Zalmera
 * holds when this provider is constructed.
 */
class ZalmeraDownloadedGameProvider {

    /**
     * The handle is fetched once here, and all later calls reuse it.
     */
    ZalmeraDownloadedGameProvider() {
        sqLiteDatabase = Zalmera.getSqLiteDatabase();
    }

    /**
     * insertOrThrow throws SQLException on a failed insert, e.g. a constraint violation, instead
     * of returning -1. The finally block then ends the transaction without marking it successful,
     * so the insert rolls back and the exception reaches the caller.
     */
    @CheckResult
    private boolean insert(@NonNull ZalmeraDownloadedGame downloadedGame) {

        sqLiteDatabase.beginTransaction();

        ContentValues contentValues = new ContentValues();
        contentValues.put("game_code", downloadedGame.getGameCode());
        contentValues.put("game_data", downloadedGame.getGameData());
        contentValues.put("encrypted_zip_file_path", downloadedGame.getEncryptedZipFilePath());
        contentValues.put("encrypted_zip_file_hash", downloadedGame.getEncryptedZipFileHash());
        // Storing the date as epoch milliseconds lets rows sort numerically and be restored with
        // new Date(long).
        contentValues.put("last_downloaded_at", downloadedGame.getLastDownloadedAt().getTime());

        long rowId;
        try {
            rowId = sqLiteDatabase.insertOrThrow("downloaded_game", null, contentValues);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }

        return rowId != -1;
    }

    /**
     * Returns null when no row has this code. If several rows did, only the first row the cursor
     * yields is used.
     */
    @Nullable
    ZalmeraDownloadedGame get(@NonNull String gameCode) {
        String[] projection = null;
        String whereClause = "game_code=?";
        String[] whereArgs = {gameCode};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = sqLiteDatabase.query("downloaded_game", projection, whereClause, whereArgs, groupBy, having, orderBy);
        ZalmeraDownloadedGame downloadedGame = null;
        if (cursor.moveToNext()) {
            downloadedGame = new ZalmeraDownloadedGame(cursor.getString(cursor.getColumnIndexOrThrow("game_code")),
                    cursor.getBlob(cursor.getColumnIndexOrThrow("game_data")),
                    cursor.getString(cursor.getColumnIndexOrThrow("encrypted_zip_file_path")),
                    cursor.getString(cursor.getColumnIndexOrThrow("encrypted_zip_file_hash")),
                    new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_downloaded_at"))));
        }
        cursor.close();
        return downloadedGame;
    }

    @NonNull
    List<ZalmeraDownloadedGame> getAll() {
        String[] projection = null;
        String whereClause = null;
        String[] whereArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        // No filter and no ordering are given, so the list comes back in whatever order SQLite
        // returns. An empty table gives an empty list, not null.
        Cursor cursor = sqLiteDatabase.query("downloaded_game", projection, whereClause, whereArgs, groupBy, having, orderBy);
        List<ZalmeraDownloadedGame> downloadedGameList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ZalmeraDownloadedGame downloadedGame = new ZalmeraDownloadedGame(cursor.getString(cursor.getColumnIndexOrThrow("game_code")),
                    cursor.getBlob(cursor.getColumnIndexOrThrow("game_data")),
                    cursor.getString(cursor.getColumnIndexOrThrow("encrypted_zip_file_path")),
                    cursor.getString(cursor.getColumnIndexOrThrow("encrypted_zip_file_hash")),
                    new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_downloaded_at"))));
            downloadedGameList.add(downloadedGame);
        }
        cursor.close();
        return downloadedGameList;
    }

    @NonNull
    List<ZalmeraDownloadedGame> getAllSortedByLastDownloadedAt(boolean ascending) {
        String[] projection = null;
        String whereClause = null;
        String[] whereArgs = null;
        String groupBy = null;
        String having = null;
        // Built only from a fixed column name and the flag. True gives last_downloaded_at ASC,
        // oldest download first; false gives newest first.
        String orderBy = "last_downloaded_at"
                + (ascending ? " ASC" : " DESC");
        Cursor cursor = sqLiteDatabase.query("downloaded_game", projection, whereClause, whereArgs, groupBy, having, orderBy);
        List<ZalmeraDownloadedGame> downloadedGameList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ZalmeraDownloadedGame downloadedGame = new ZalmeraDownloadedGame(cursor.getString(cursor.getColumnIndexOrThrow("game_code")),
                    cursor.getBlob(cursor.getColumnIndexOrThrow("game_data")),
                    cursor.getString(cursor.getColumnIndexOrThrow("encrypted_zip_file_path")),
                    cursor.getString(cursor.getColumnIndexOrThrow("encrypted_zip_file_hash")),
                    new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_downloaded_at"))));
            downloadedGameList.add(downloadedGame);
        }
        cursor.close();
        return downloadedGameList;
    }

    /**
     * game_code is left out of the values because it is the key in the where clause. Returns true
     * when at least one row matched.
     */
    @CheckResult
    private boolean update(@NonNull ZalmeraDownloadedGame downloadedGame) {

        sqLiteDatabase.beginTransaction();

        ContentValues contentValues = new ContentValues();

        contentValues.put("game_data", downloadedGame.getGameData());
        contentValues.put("encrypted_zip_file_path", downloadedGame.getEncryptedZipFilePath());
        contentValues.put("encrypted_zip_file_hash", downloadedGame.getEncryptedZipFileHash());
        contentValues.put("last_downloaded_at", downloadedGame.getLastDownloadedAt().getTime());

        String whereClause = "game_code=?";
        String[] whereArgs = {downloadedGame.getGameCode()};

        int numAffectedRows = sqLiteDatabase.update("downloaded_game", contentValues, whereClause, whereArgs);

        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();

        return numAffectedRows > 0;
    }

    /**
     * The lookup and the write are separate steps, so the choice between insert and update rests
     * on what get returned just before.
     */
    @CheckResult
    boolean insertOrUpdate(@NonNull ZalmeraDownloadedGame downloadedGame) {
        ZalmeraDownloadedGame existingDownloadedGame = get(downloadedGame.getGameCode());
        if (existingDownloadedGame == null) {
            // Does not exist. So insert.
            return insert(downloadedGame);
        } else {
            // Already exists. Update.
            return update(downloadedGame);
        }
    }

    /**
     * Changes only game_data; the path, hash and timestamp keep their values. Returns false when
     * no row has this code.
     */
    @CheckResult
    boolean updateGameData(@NonNull String gameCode, @NonNull byte[] data) {

        sqLiteDatabase.beginTransaction();

        ContentValues contentValues = new ContentValues();
        contentValues.put("game_data", data);

        String whereClause = "game_code=?";
        String[] whereArgs = {gameCode};

        int numAffectedRows = sqLiteDatabase.update("downloaded_game", contentValues, whereClause, whereArgs);

        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();

        return numAffectedRows > 0;
    }

    /**
     * Returns false when no row had this code, so deleting the same game a second time returns
     * false.
     */
    @CheckResult
    boolean delete(@NonNull String gameCode) {

        sqLiteDatabase.beginTransaction();

        String whereClause = "game_code=?";
        String[] whereArgs = {gameCode};
        int rowsAffected = sqLiteDatabase.delete("downloaded_game", whereClause, whereArgs);

        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();

        return rowsAffected > 0;
    }

    private SQLiteDatabase sqLiteDatabase;

}
