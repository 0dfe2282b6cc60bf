/*
 * Ties EntryDao to the "history" table and gives it HistoryEntry as each row's object.
 */
package com.obdavex.data;

import android.content.Context;

public class HistoryDao extends EntryDao<HistoryEntry> {

    public HistoryDao(Context context) {
        super(context, "history");
    }

    @Override
    protected HistoryEntry newEntry() {
        return new HistoryEntry();
    }
}
