/*
 * EntryDao bound to the favorite table, plus deletion by the date column.
 */
package com.obdavex.data;

import android.content.Context;

public class CacheDao extends EntryDao<CacheEntry> {

    public CacheDao(Context context) {
        super(context, "favorite");
    }

    @Override
    protected CacheEntry newEntry() {
        return new CacheEntry();
    }

    public void deleteByKey(String name) {
        database = dbHelper.getWritableDatabase();
        // Removes every row whose date equals the argument, matching the way EntryDao looks rows
        // up.
        String sql = "DELETE FROM " + table + " WHERE date = ?";
        database.execSQL(sql, new Object[]{name});
    }
}
