/*
 * Stores records in the download_record table through AppDatabaseHelper. Rows are looked up,
 * updated and deleted by their title column. Every method first asks the helper for a writable
 * database. SQLiteOpenHelper returns the database it already opened, so repeated calls do not
 * reopen the file.
 */
package com.obdavex.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SettingDao {
    /**
     * Opens the database file on first use; the constructor itself does not touch the database.
     */
    private AppDatabaseHelper dbHelper;
    /**
     * Reassigned at the start of every method, so no method depends on an earlier call having
     * opened it.
     */
    private SQLiteDatabase database;

    public SettingDao(Context context) {
        this.dbHelper = new AppDatabaseHelper(context);
    }

    /**
     * Adds a row even when one with the same title already exists; findByKey then returns only one
     * of them.
     */
    public void insert(AppInfo info) {
        database = dbHelper.getWritableDatabase();
        String sql = "INSERT INTO download_record (code, title, name, url) VALUES (?, ?, ?, ?)";
        database.execSQL(sql, new Object[]{
                info.getCode(),
                info.getTitle(),
                info.getName(),
                info.getUrl()
        });
    }

    /**
     * Returns the single COUNT(*) value from the first row, or 0 if the cursor yields no row.
     */
    public int count() {
        database = dbHelper.getWritableDatabase();
        String sql = "SELECT COUNT(*) FROM download_record";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            return cursor.getInt(0);
        }
        return 0;
    }

    /**
     * Returns the first row whose title matches, or null when none does.
     */
    public AppInfo findByKey(String title) {
        database = dbHelper.getWritableDatabase();
        String sql = "SELECT * FROM download_record WHERE title = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{title});
        while (cursor.moveToNext()) {
            AppInfo info = new AppInfo();
            info.setCode(cursor.getInt(cursor.getColumnIndex("code")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            return info;
        }
        return null;
    }

    /**
     * Changes only name and url. code keeps its stored value, and a title with no row changes
     * nothing without raising an error.
     */
    public void update(AppInfo info) {
        database = dbHelper.getWritableDatabase();
        String sql = "UPDATE download_record SET name = ?, url = ? WHERE title = ?";
        database.execSQL(sql, new Object[]{
                info.getName(),
                info.getUrl(),
                info.getTitle()
        });
    }

    /**
     * Removes every row with this title, and does nothing if there is none.
     */
    public void delete(String title) {
        database = dbHelper.getWritableDatabase();
        String sql = "DELETE FROM download_record WHERE title = ?";
        database.execSQL(sql, new Object[]{title});
    }
}
