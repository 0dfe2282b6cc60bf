package com.obdavex.Widget.query;

import com.obdavex.Widget.match.MatchCandidate;

public class ListedItem extends MatchCandidate {
    private String key;
    private String value;
    public ListedItem(String type, String type2, String keyword,String version, String artist, String alternateName, String thumbnail, String description, String artist2, String value) {
        super(type, type2, keyword, version, artist, alternateName, thumbnail, description, artist2);
        this.value = value;
    }

    @Override
    public String getAlternateName() {
        return key;
    }

    @Override
    public void setAlternateName(String alternateName) {
        key = alternateName;
    }

    public String getSourceId() {
        return value;
    }
}
