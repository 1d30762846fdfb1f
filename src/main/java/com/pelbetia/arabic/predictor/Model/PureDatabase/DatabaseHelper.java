/*
 * Creates the local SQLite schema, a single user_in_favorit table whose seven columns are all
 * VARCHAR, with only userId and FavNumber required.
 */
package com.pelbetia.arabic.predictor.Model.PureDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file is first created, not on each open.
        sqLiteDatabase.execSQL("CREATE TABLE user_in_favorit " +
                "(userId VARCHAR NOT NULL , FavNumber VARCHAR NOT NULL, " +
                "totalOrder VARCHAR NULL , roundOrder VARCHAR  NULL, name VARCHAR  NULL, totalScore VARCHAR  NULL, roundScore VARCHAR  NULL );");
    }
    /**
     * Empty, so a higher version number leaves the existing table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
