package com.obdavex.data;

/** A row of the history table: the same fields as a favourite (CacheEntry). */
public class HistoryEntry extends CacheEntry {
}
