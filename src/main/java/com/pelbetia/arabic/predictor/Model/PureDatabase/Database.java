/*
 * Keeps one process-wide writable SQLite connection and writes favorite rows into its
 * user_in_favorit table. initDatabase or getDatabase has to run first; both open the connection
 * only once and keep the first Context. Each insert is built as SQL text, with string values
 * passed through escape, and then run by execQuery. select hands back a raw Cursor, which the
 * caller owns and closes.
 */
package com.pelbetia.arabic.predictor.Model.PureDatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelbetia.arabic.predictor.Model.Database.UserInFavorit;

public class Database {
    private static final String DATABASE_NAME = "temperory";
    private static final int DATABASE_VERSION = 1;
    /**
     * The single shared instance, held statically for the life of the process.
     */
    private static Database database;

    SQLiteDatabase db;
    int retryCount1 = 0;

    /**
     * Opening a writable database runs DatabaseHelper.onCreate when the file does not exist yet,
     * so the table exists before any insert.
     */
    private Database(Context context) {
        db = new DatabaseHelper(context, DATABASE_NAME, DATABASE_VERSION).getWritableDatabase();
    }

    public static void initDatabase(Context context) {
        if (database == null) {
            database = new Database(context);
        }
    }

    /**
     * The context only matters on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static Database getDatabase(Context context) {
        if (database == null) {
            database = new Database(context);
        }
        return database;
    }


    public void execQuery(String query) {
        db.execSQL(query);
    }

    /**
     * No bind arguments are passed, so every value must already be inside the query text.
     */
    public Cursor select(String query) {
        return db.rawQuery(query, null);
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escape(Object value) {
        // Example: O'Neil becomes O''Neil. A null value becomes the text null, because
        // String.valueOf turns null into that word.
        return String.valueOf(value).replace("'", "''");
    }

    //INSERT

    public void insert_fav(String userId, int FavNumber) {
        // The userId is lowercased, so ids that differ only in case give the same value. The table
        // has no key, so inserting the same pair twice stores two rows.
        execQuery("INSERT INTO user_in_favorit (userId, FavNumber) VALUES ('" +
                escape(userId.toLowerCase()) + "','" + FavNumber + "');");
    }
    public void insert_complete_fav(UserInFavorit userInFavorit , int FavNumber) {
        // name is escaped like the other values, so the caller's object keeps its own name.
        execQuery("INSERT INTO user_in_favorit (userId, FavNumber, totalOrder , roundOrder , name , totalScore , roundScore) VALUES ('" +
                escape(userInFavorit.getUserId().toLowerCase()) + "','" + FavNumber + "','" +
                escape(userInFavorit.getTotalOrder())+ "','" + escape(userInFavorit.getRoundOrder()) + "','"
                +escape(userInFavorit.getName()) + "','" + escape(userInFavorit.getTotalScore())+ "','"
                +escape(userInFavorit.getRoundScore()) +"');");
    }

}
