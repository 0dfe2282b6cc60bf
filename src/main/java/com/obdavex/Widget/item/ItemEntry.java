/*
 * Holds one list entry as a match candidate, plus three extra strings: the page URL, a list of
 * entry names and a matching list of data blocks. ItemListTask fills these, and ItemFieldParser
 * later splits the names and data to pick one block.
 */
package com.obdavex.Widget.item;

import com.obdavex.Widget.match.MatchCandidate;

public class ItemEntry extends MatchCandidate {
    private final String url;
    private final String listData;
    private final String nextRule;

    public ItemEntry(String type, String category, String keyword, String version, String artist, String title, String exactTitle, String shortTitle, String originalTitle, String url, String nextRule, String listData) {
        super(type, category, keyword, version, artist, title, exactTitle, shortTitle, originalTitle);
        this.url        = url;
        this.listData   = listData;
        this.nextRule   = nextRule;
    }

    public String getUrl() {
        return url;
    }

    public String getNextRule() {
        return nextRule;
    }

    public String getListData() {
        return listData;
    }
}
