/*
 * Plain holder for one row of the entry tables, with one field per column of ENTRY_COLUMNS;
 * EntryDao fills it in readEntry and reads it back in insert and update.
 */
package com.obdavex.data;

public class CacheEntry {
    /**
     * Stored in the INTEGER PRIMARY KEY column, so two entries with the same id cannot both be
     * inserted into one table.
     */
    private int id;
    /**
     * The column EntryDao and CacheDao use to find, update and delete single rows.
     */
    private String date;
    private String title;
    private String tags;
    private String author;
    private String source;
    private String category;
    private String summary;
    private String content;

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getTags() {
        return tags;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public String getCategory() {
        return category;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
