/*
 * Stores session entries in game_javascript_session and reads them grouped by access token and
 * type. The reads narrow in steps: the distinct tokens, then the distinct types for one token in
 * ascending order, then the data strings for one token and type. deleteAll removes every row for
 * one token and type. Writes run in their own transactions on the database handle taken at
 * construction.
 */
package co.zalmera.sdk.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

class ZalmeraGameJavascriptSessionProvider {

    ZalmeraGameJavascriptSessionProvider() {
        sqLiteDatabase = Zalmera.getSqLiteDatabase();
    }

    /**
     * insertOrThrow throws SQLException on failure. The finally block ends the transaction without
     * marking it successful, which rolls it back, and the exception reaches the caller.
     */
    @CheckResult
    boolean insert(@NonNull ZalmeraGameJavascriptSession gameJavascriptSession) {

        sqLiteDatabase.beginTransaction();

        ContentValues contentValues = new ContentValues();
        contentValues.put("access_token", gameJavascriptSession.getAccessToken());
        contentValues.put("data", gameJavascriptSession.getData());
        contentValues.put("type", gameJavascriptSession.getType());

        long rowId;
        try {
            rowId = sqLiteDatabase.insertOrThrow("game_javascript_session", null, contentValues);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }

        return rowId != -1;
    }

    @NonNull
    HashSet<String> getDistinctAccessTokens() {

        boolean distinct = true;
        String table = "game_javascript_session";
        String[] columns = {"access_token"};
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        String limit = null;

        // distinct=true makes this a SELECT DISTINCT, so each token arrives once. An empty table
        // gives an empty set.
        Cursor cursor = sqLiteDatabase.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

        HashSet<String> distinctAccessTokens = new HashSet<>();
        while (cursor.moveToNext()) {
            distinctAccessTokens.add(cursor.getString(cursor.getColumnIndexOrThrow("access_token")));
        }

        cursor.close();
        return distinctAccessTokens;
    }

    @NonNull
    TreeSet<Integer> getDistinctTypesAscending(@NonNull String accessToken) {

        boolean distinct = true;
        String table = "game_javascript_session";
        String[] columns = {"type"};
        String selection = "access_token=?";
        String[] selectionArgs = {accessToken};
        String groupBy = null;
        String having = null;
        String orderBy = "type ASC";
        String limit = null;

        // The TreeSet keeps the values ascending and unique, e.g. rows with types 3, 1, 3 give {1,
        // 3}.
        Cursor cursor = sqLiteDatabase.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

        TreeSet<Integer> types = new TreeSet<>();
        while (cursor.moveToNext()) {
            types.add(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        }

        cursor.close();
        return types;
    }

    @NonNull
    ArrayList<String> getData(@NonNull String accessToken, int type) {

        String table = "game_javascript_session";
        String[] columns = {"data"};
        String selection = "access_token=? AND type=?";
        // Selection arguments are strings, so the type is bound as its text, e.g. 2 as "2".
        String[] selectionArgs = {accessToken, String.valueOf(type)};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        // No ordering is requested, so the data comes back in whatever order SQLite returns.
        Cursor cursor = sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

        ArrayList<String> data = new ArrayList<>();
        while (cursor.moveToNext()) {
            data.add(cursor.getString(cursor.getColumnIndexOrThrow("data")));
        }

        cursor.close();
        return data;
    }

    /**
     * Returns false when no row matched the token and type.
     */
    @CheckResult
    boolean deleteAll(@NonNull String accessToken, int type) {

        sqLiteDatabase.beginTransaction();

        String table = "game_javascript_session";
        String whereClause = "access_token=? AND type=?";
        String[] whereArgs = {accessToken, String.valueOf(type)};
        int numDeletedRows = sqLiteDatabase.delete(table, whereClause, whereArgs);

        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();

        return numDeletedRows > 0;
    }

    private final String tableName = "game_javascript_session";

    private SQLiteDatabase sqLiteDatabase;

}
