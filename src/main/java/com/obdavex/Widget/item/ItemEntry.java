package com.obdavex.Widget.item;

import com.obdavex.Widget.match.MatchCandidate;

public class ItemEntry extends MatchCandidate {
    private final String url;
    private final String listData;
    private final String nextRule;

    public ItemEntry(String type, String type2, String keyword, String version, String artist, String alternateName, String thumbnail, String description, String artist2, String url, String nextRule, String listData) {
        super(type, type2, keyword, version, artist, alternateName, thumbnail, description, artist2);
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
