/*
 * Reads and writes Category rows with SQL text that StringDecoder supplies at run time, binding
 * values from Category objects or call arguments. Each method opens a writable database from this
 * object's own AppDatabaseHelper and stores it in the shared field, so the methods need no call
 * order. Single-value queries close their cursor before returning the first row, and return 0 or
 * null when there are no rows.
 */
package com.obdavex.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdavex.StringDecoder;

import java.util.ArrayList;

public class CategoryDao {
    private AppDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public CategoryDao(Context context) {
        dbHelper = new AppDatabaseHelper(context);
    }

    public void insert(Category category) {
        database = dbHelper.getWritableDatabase();
        String sql =  StringDecoder.decrypt("");
        database.execSQL(sql, new Object[]{
                category.getId(),
                category.getName()
        });
    }

    /**
     * Returns the integer in column 0 of the first row, or 0 when the query yields no rows; the
     * while loop runs at most once because it returns inside.
     */
    public int count() {
        database = dbHelper.getWritableDatabase();
        String sql =  StringDecoder.decrypt("");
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
     * label is the only bind argument; returns column 0 of the first matching row, or null rather
     * than 0 when nothing matches, so callers can tell a missing row from a value of 0.
     */
    public Integer findId(String label) {
        database = dbHelper.getWritableDatabase();
        String sql =  StringDecoder.decrypt("");
        Cursor cursor = database.rawQuery(sql, new String[]{label});
        while (cursor.moveToNext()) {
            Integer value = cursor.getInt(0);
            cursor.close();
            return value;
        }
        cursor.close();
        return null;
    }

    /**
     * Same shape as count, but runs its own decoded query.
     */
    public int countTotal() {
        database = dbHelper.getWritableDatabase();
        String sql =  StringDecoder.decrypt("");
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
     * start and count are bound as strings in that order; each row becomes a new Category filled
     * from two named columns, and no rows gives an empty list.
     */
    public ArrayList<Category> queryRange(int start, int count) {
        ArrayList<Category> list = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        String sql =  StringDecoder.decrypt("");
        Cursor cursor = database.rawQuery(sql, new String[]{
                String.valueOf(start),
                String.valueOf(count)
        });
        while (cursor.moveToNext()) {
            Category item = new Category();
            item.setId(cursor.getInt(cursor.getColumnIndex( StringDecoder.decrypt(""))));
            item.setName(cursor.getString(cursor.getColumnIndex( StringDecoder.decrypt(""))));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * Builds one placeholder per id so the whole array binds in one statement: three ids give
     * "?,?,?," and dropping the last character leaves "?,?,?" between two decoded SQL fragments.
     * The length check skips empty input, where deleteCharAt(-1) would throw.
     */
    public void deleteByIds(Integer[] array) {
        if (array.length > 0) {
            StringBuffer ids = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                ids.append('?').append(',');
            }
            ids.deleteCharAt(ids.length() - 1);
            database = dbHelper.getWritableDatabase();
            String sql =  StringDecoder.decrypt("") +
                    ids +
                    StringDecoder.decrypt("");
            database.execSQL(sql, array);
        }
    }

    /**
     * Binds name first and id second, the reverse of insert, so the decoded statement must take
     * its parameters in that order.
     */
    public void update(Category category) {
        database = dbHelper.getWritableDatabase();
        String sql =  StringDecoder.decrypt("");
        database.execSQL(sql, new Object[]{
                category.getName(),
                category.getId()
        });
    }
}
