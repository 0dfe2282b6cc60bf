/*
 * Creates the app's SQLite file with a download record table and two tables that share the same
 * entry columns.
 */
package com.obdavex.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "app.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * it is higher.
     */
    private static final int DATABASE_VERSION = 1;
    // history and favorite hold the same entries (EntryDao)
    private static final String ENTRY_COLUMNS = " (id INTEGER PRIMARY KEY, date TEXT, title TEXT, tags TEXT, author TEXT,"
            + " source TEXT, category TEXT, summary TEXT, content TEXT)";

    public AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created; download_record has no primary key, so
        // duplicate rows are allowed.
        db.execSQL("CREATE TABLE download_record (code INTEGER, title TEXT, name TEXT, url TEXT)");
        db.execSQL("CREATE TABLE history" + ENTRY_COLUMNS);
        db.execSQL("CREATE TABLE favorite" + ENTRY_COLUMNS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
