/*
 * Creates and migrates the SDK's SQLite database, zalmera_android_sdk.db, at schema version 6. A
 * fresh install gets the downloaded_game, played_game and game_javascript_session tables.
 * downloaded_game and played_game each have a unique index on game_code, which allows at most one
 * row per game. An upgrade runs every block whose threshold is above the old version, in order, so
 * a version 2 database passes through the steps for 3, 4, 5 and 6.
 */
package co.zalmera.sdk.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

/**
 * SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the stored version is
 * below the one given to the constructor.
 */
class ZalmeraSQLiteOpenHelper extends SQLiteOpenHelper {

    ZalmeraSQLiteOpenHelper(Context context) {
        // Raising the version number 6 is what triggers onUpgrade, so a new migration needs both a
        // higher number and a matching oldVersion block there.
        super(context, "zalmera_android_sdk.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDownloadedGameTable(db);
        createPlayedGameTable(db);

        createGameJavascriptSessionTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 database drops the JavaScript session table here; the version 5 and 6
        // steps later in the same run create it again.
        if(oldVersion == 1) {
            db.execSQL("DROP TABLE IF EXISTS " + "game_javascript_session");
        }

        // Migrate downloaded_game table without losing data
        if (oldVersion < 3) {
            // The data goes through a temporary table because the table is rebuilt: rows are
            // copied out, the table is dropped and recreated with the current schema, and then the
            // rows are copied back.
            String createTableSql =
                    "CREATE TEMPORARY TABLE" + " " + "downloaded_game_temp" +
                            "(" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT" +
                        "," +
                            "game_code NVARCHAR(50)" +
                        "," +
                            "game_data BLOB" +
                        "," +
                            "root_directory_name TEXT" + // COLUMN TO DELETE
                        "," +
                            "root_directory_hash TEXT" + // COLUMN TO DELETE
                        "," +
                            "last_downloaded_at INTEGER" +
                            ")";
            db.execSQL(createTableSql);

            String insertIntoTempTable =
                    "INSERT INTO" + " " + "downloaded_game_temp" +
                    " " +
                    "SELECT" + " " +
                            "id" +
                        "," +
                            "game_code" +
                        "," +
                            "game_data" +
                        "," +
                            "root_directory_name" +
                        "," +
                            "root_directory_hash" +
                        "," +
                            "last_downloaded_at" +
                        " " +
                    "FROM" +
                    " " +
                    "downloaded_game";
            db.execSQL(insertIntoTempTable);

            db.execSQL("DROP TABLE downloaded_game");
            createDownloadedGameTable(db);

            // INSERT ... SELECT matches columns by position, so the old root_directory_name and
            // root_directory_hash values land in encrypted_zip_file_path and
            // encrypted_zip_file_hash.
            String insertIntoNewTable =
                    "INSERT INTO" + " " + "downloaded_game" +
                            " " +
                            "SELECT" + " " +
                            "id" +
                            "," +
                            "game_code" +
                            "," +
                            "game_data" +
                            "," +
                            "root_directory_name" +
                            "," +
                            "root_directory_hash" +
                            "," +
                            "last_downloaded_at" +
                            " " +
                            "FROM" +
                            " " +
                            "downloaded_game_temp";
            db.execSQL(insertIntoNewTable);

            db.execSQL("DROP TABLE downloaded_game_temp");

            // temp_game is created here, and the version 4 step that always follows in the same
            // upgrade then drops it.
            createTempGameTable(db);
        }

        if (oldVersion < 4) {
            // This drops downloaded_game outright, so for any database older than version 4 the
            // rows copied by the step above are not kept.
            db.execSQL("DROP TABLE IF EXISTS " + "downloaded_game");
            createDownloadedGameTable(db);

            db.execSQL("DROP TABLE IF EXISTS " + "temp_game");
        }

        if (oldVersion < 5) {
            // For a version 4 database this creates the table, and the next step then drops it and
            // creates it again.
            createGameJavascriptSessionTable(db);
        }

        if (oldVersion < 6) {
            // Recreating the table discards every stored session row for any database below
            // version 6.
            db.execSQL("DROP TABLE IF EXISTS " + "game_javascript_session");
            createGameJavascriptSessionTable(db);
        }
    }

    /**
     * The unique index is created without IF NOT EXISTS, so this method relies on the table having
     * just been created fresh or dropped beforehand.
     */
    private void createDownloadedGameTable(@NonNull SQLiteDatabase db) {
        String createTableSql =
                "CREATE TABLE IF NOT EXISTS" + " " + "downloaded_game" +
                    "(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT" +
                    "," +
                        "game_code NVARCHAR(50)" +
                    "," +
                        "game_data BLOB" +
                    "," +
                        "encrypted_zip_file_path TEXT" +
                    "," +
                        "encrypted_zip_file_hash TEXT" +
                    "," +
                        "last_downloaded_at INTEGER" +
                    ")";
        db.execSQL(createTableSql);

        String idxSql = "CREATE UNIQUE INDEX downloaded_game_game_code_uindex" + " " + "ON downloaded_game(game_code)";
        db.execSQL(idxSql);
    }

    /**
     * Only onCreate calls this; no upgrade step touches played_game.
     */
    private void createPlayedGameTable(@NonNull SQLiteDatabase db) {
        String createTableSql =
                "CREATE TABLE IF NOT EXISTS" + " " + "played_game" +
                    "(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT" +
                    "," +
                        "game_code NVARCHAR(50)" +
                    "," +
                        "game_data BLOB" +
                    "," +
                        "last_played_at INTEGER" +
                    ")";
        db.execSQL(createTableSql);

        String idxSql = "CREATE UNIQUE INDEX played_game_game_code_uindex" + " " + "ON played_game(game_code)";
        db.execSQL(idxSql);
    }

    /**
     * Has the pre-version-3 downloaded_game layout, and only the version 3 upgrade step calls it.
     */
    private void createTempGameTable(@NonNull SQLiteDatabase db) {
        String createTableSql =
                "CREATE TABLE IF NOT EXISTS" + " " + "temp_game" +
                    "(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT" +
                    "," +
                        "game_code NVARCHAR(50)" +
                    "," +
                        "game_data BLOB" +
                    "," +
                        "root_directory_name TEXT" +
                    "," +
                        "root_directory_hash TEXT" +
                    "," +
                        "downloaded_at INTEGER" +
                    ")";
        db.execSQL(createTableSql);

        String idxSql = "CREATE UNIQUE INDEX temp_game_game_code_uindex" + " " + "ON temp_game(game_code)";
        db.execSQL(idxSql);
    }

    /**
     * The table has no index, so several rows may share an access token or type.
     */
    private void createGameJavascriptSessionTable(@NonNull SQLiteDatabase db) {
        String createTableSql =
                "CREATE TABLE IF NOT EXISTS" + " " + "game_javascript_session" +
                        "(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT" +
                        "," +
                        "access_token TEXT" +
                        "," +
                        "data TEXT" +
                        "," +
                        "type INTEGER" +
                        ")";
        db.execSQL(createTableSql);
    }
}
