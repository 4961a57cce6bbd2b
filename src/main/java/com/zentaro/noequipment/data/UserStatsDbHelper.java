/*
 * Creates the version 1 SQLite database holding a user_stats table. Each row has a date, weight,
 * height, a feel score that defaults to -1, a note and three text columns named temp1 to temp3.
 */
package com.zentaro.noequipment.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserStatsDbHelper extends SQLiteOpenHelper {
    private final String createTableSql;

    public UserStatsDbHelper(Context context) {
        super(context, "sevenmins_userstats.db", null, 1);
        this.createTableSql = "CREATE TABLE user_stats (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,uid INTEGER DEFAULT 0,date INTEGER,weight REAL DEFAULT 0,height REAL DEFAULT 0,feel INTEGER DEFAULT -1,note TEXT,temp1 TEXT,temp2 TEXT,temp3 TEXT)";
    }

    /**
     * Android calls this only when the database file doesn't exist yet.
     */
    @Override 
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(this.createTableSql);
    }

    @Override 
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
