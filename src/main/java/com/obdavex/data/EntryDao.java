/*
 * Runs SQL against one table chosen by the subclass, turning CacheEntry objects into rows and
 * back. Every method first fetches the writable database from the helper. Lookups, updates and
 * single deletes match on the date column, while ranges, counts and bulk deletes use id. newEntry
 * lets the subclass choose the object that readEntry fills.
 */
package com.obdavex.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Shared body of the favourite (CacheDao) and history (HistoryDao) tables: same columns, same queries;
 * the table name is the subclass's constant.
 */
public abstract class EntryDao<E extends CacheEntry> {
    protected AppDatabaseHelper dbHelper;
    /**
     * Reassigned by each method; SQLiteOpenHelper keeps one open database, so repeated calls
     * return the same instance.
     */
    protected SQLiteDatabase database;
    /**
     * Concatenated into every statement, unlike the values, which are bound as ? arguments.
     */
    protected final String table;

    protected EntryDao(Context context, String table) {
        this.dbHelper = new AppDatabaseHelper(context);
        this.table = table;
    }

    protected abstract E newEntry();

    /**
     * The id comes from the entry rather than being generated; inserting an id already in the
     * table fails with a constraint error.
     */
    public void insert(E entry) {
        database = dbHelper.getWritableDatabase();
        String sql = "INSERT INTO " + table + " (id, date, title, tags, author, source, category, summary, content)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        database.execSQL(sql, new Object[]{
                entry.getId(),
                entry.getDate(),
                entry.getTitle(),
                entry.getTags(),
                entry.getAuthor(),
                entry.getSource(),
                entry.getCategory(),
                entry.getSummary(),
                entry.getContent()
        });
    }

    public Integer findRowId(String name) {
        database = dbHelper.getWritableDatabase();
        String sql = "SELECT id FROM " + table + " WHERE date = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{name});
        // Returns the id of the first row with this date, or null when none matches.
        while (cursor.moveToNext()) {
            return cursor.getInt(0);
        }
        return null;
    }

    public int getMaxValue() {
        database = dbHelper.getWritableDatabase();
        // MAX over an empty table still gives one row, holding NULL.
        String sql = "SELECT MAX(id) FROM " + table;
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            return cursor.getInt(0);
        }
        return 0;
    }

    public int getCount() {
        database = dbHelper.getWritableDatabase();
        // COUNT always gives exactly one row, so the fallback 0 after the loop is not reached.
        String sql = "SELECT COUNT(*) FROM " + table;
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            return cursor.getInt(0);
        }
        return 0;
    }

    public ArrayList<E> findRange(int start, int count) {
        ArrayList<E> list = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        // SQLite reads LIMIT a, b as offset a and count b, here in id order; e.g. start 20 and
        // count 10 return the 21st to 30th rows.
        String sql = "SELECT * FROM " + table + " ORDER BY id LIMIT ?, ?";
        Cursor cursor = database.rawQuery(sql, new String[]{
                String.valueOf(start),
                String.valueOf(count)
        });
        while (cursor.moveToNext()) {
            list.add(readEntry(cursor));
        }
        return list;
    }

    public E findById(String name) {
        database = dbHelper.getWritableDatabase();
        // Matches on the date column, not id, and returns the first such row or null.
        String sql = "SELECT * FROM " + table + " WHERE date = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{name});
        while (cursor.moveToNext()) {
            return readEntry(cursor);
        }
        return null;
    }

    private E readEntry(Cursor cursor) {
        // Columns are looked up by name, so the column order of SELECT * does not matter.
        E entry = newEntry();
        entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entry.setDate(cursor.getString(cursor.getColumnIndex("date")));
        entry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        entry.setTags(cursor.getString(cursor.getColumnIndex("tags")));
        entry.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
        entry.setSource(cursor.getString(cursor.getColumnIndex("source")));
        entry.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        entry.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
        entry.setContent(cursor.getString(cursor.getColumnIndex("content")));
        return entry;
    }

    public void update(E entry, String name) {
        database = dbHelper.getWritableDatabase();
        // id and date are left unchanged; every row whose date equals name gets the entry's other
        // seven fields.
        String sql = "UPDATE " + table + " SET title = ?, tags = ?, author = ?, source = ?, category = ?,"
                + " summary = ?, content = ? WHERE date = ?";
        database.execSQL(sql, new Object[]{
                entry.getTitle(),
                entry.getTags(),
                entry.getAuthor(),
                entry.getSource(),
                entry.getCategory(),
                entry.getSummary(),
                entry.getContent(),
                name
        });
    }

    public void deleteByIds(Integer[] array) {
        // An empty array does nothing; without this guard deleteCharAt would get index -1 and
        // throw.
        if (array.length > 0) {
            StringBuffer ids = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                ids.append('?').append(',');
            }
            // Drops the trailing comma; three ids give "?,?,?".
            ids.deleteCharAt(ids.length() - 1);
            database = dbHelper.getWritableDatabase();
            String sql = "DELETE FROM " + table + " WHERE id IN (" +
                    ids +
                    ")";
            // Binds the Integer values in order to the placeholders.
            database.execSQL(sql, array);
        }
    }
}
