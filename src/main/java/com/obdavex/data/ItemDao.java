/*
 * Stores and queries Item rows with SQL text obtained from StringDecoder at run time, binding
 * fields from Item objects or a label argument. Every method gets a writable database from the
 * helper made in the constructor and keeps it in a shared field. Lookups close the cursor before
 * returning the first row's value and return null or 0 when there are no rows.
 */
package com.obdavex.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdavex.StringDecoder;

public class ItemDao {
    private AppDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public ItemDao(Context context) {
        this.dbHelper = new AppDatabaseHelper(context);
    }

    /**
     * Bind order is id, label, position; position may be null.
     */
    public void insert(Item item) {
        database = dbHelper.getWritableDatabase();
        String sql = StringDecoder.decrypt("");
        database.execSQL(sql, new Object[]{
                item.getId(),
                item.getLabel(),
                item.getPosition()
        });
    }

    public Integer findId(String label) {
        database = dbHelper.getWritableDatabase();
        String sql = StringDecoder.decrypt("");
        Cursor cursor = database.rawQuery(sql, new String[]{label});
        while (cursor.moveToNext()) {
            Integer value = cursor.getInt(0);
            cursor.close();
            return value;
        }
        cursor.close();
        return null;
    }

    public int count() {
        database = dbHelper.getWritableDatabase();
        String sql = StringDecoder.decrypt("");
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    /**
     * Unlike findId, reads the value through a named column rather than column 0; null when no row
     * matches the label.
     */
    public Integer findValue(String label) {
        database = dbHelper.getWritableDatabase();
        String sql =  StringDecoder.decrypt("");
        Cursor cursor = database.rawQuery(sql, new String[]{label});
        while (cursor.moveToNext()) {
            Integer value = cursor.getInt(cursor.getColumnIndex(StringDecoder.decrypt("")));
            cursor.close();
            return value;
        }
        cursor.close();
        return null;
    }

    /**
     * Builds n comma-joined placeholders for n ids, e.g. two ids give "?,?"; an empty array skips
     * the statement, which also avoids deleteCharAt(-1).
     */
    public void deleteByIds(Integer[] array) {
        if (array.length > 0) {
            StringBuffer ids = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                ids.append('?').append(',');
            }
            ids.deleteCharAt(ids.length() - 1);
            database = dbHelper.getWritableDatabase();
            String sql = StringDecoder.decrypt("") +
                    ids +
                    StringDecoder.decrypt("");
            database.execSQL(sql, array);
        }
    }

    /**
     * Binds label, then position, then id, so id is the last parameter.
     */
    public void update(Item item) {
        database = dbHelper.getWritableDatabase();
        String sql =  StringDecoder.decrypt("");
        database.execSQL(sql, new Object[]{
                item.getLabel(),
                item.getPosition(),
                item.getId()
        });
    }

}
