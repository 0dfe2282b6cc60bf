package com.obdavex.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class HistoryDao {
    private AppDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public HistoryDao(Context context) {
        this.dbHelper = new AppDatabaseHelper(context);
    }

    public void insert(HistoryEntry entry) {
        database = dbHelper.getWritableDatabase();
        String sql = "INSERT INTO history (id, date, title, tags, author, source, category, summary, content)"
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
        String sql = "SELECT id FROM history WHERE date = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{name});
        while (cursor.moveToNext()) {
            return cursor.getInt(0);
        }
        return null;
    }

    public int getMaxValue() {
        database = dbHelper.getWritableDatabase();
        String sql = "SELECT MAX(id) FROM history";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            return cursor.getInt(0);
        }
        return 0;
    }

    public int getCount() {
        database = dbHelper.getWritableDatabase();
        String sql = "SELECT COUNT(*) FROM history";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            return cursor.getInt(0);
        }
        return 0;
    }

    public ArrayList<HistoryEntry> findRange(int start, int count) {
        ArrayList<HistoryEntry> list = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        String sql = "SELECT * FROM history ORDER BY id LIMIT ?, ?";
        Cursor cursor = database.rawQuery(sql, new String[]{
                String.valueOf(start),
                String.valueOf(count)
        });
        while (cursor.moveToNext()) {
            list.add(readEntry(cursor));
        }
        return list;
    }

    public HistoryEntry findById(String name) {
        database = dbHelper.getWritableDatabase();
        String sql = "SELECT * FROM history WHERE date = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{name});
        while (cursor.moveToNext()) {
            return readEntry(cursor);
        }
        return null;
    }

    private HistoryEntry readEntry(Cursor cursor) {
        HistoryEntry entry = new HistoryEntry();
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

    public void update(HistoryEntry entry, String name) {
        database = dbHelper.getWritableDatabase();
        String sql = "UPDATE history SET title = ?, tags = ?, author = ?, source = ?, category = ?,"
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
        if (array.length > 0) {
            StringBuffer ids = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                ids.append('?').append(',');
            }
            ids.deleteCharAt(ids.length() - 1);
            database = dbHelper.getWritableDatabase();
            String sql = "DELETE FROM history WHERE id IN (" +
                    ids +
                    ")";
            database.execSQL(sql, array);
        }
    }
}
