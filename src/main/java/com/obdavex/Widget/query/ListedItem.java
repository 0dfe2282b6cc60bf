/*
 * A search-result candidate that keeps the service's id for a follow-up request. It stores its own
 * alternate name through the overridden getter and setter.
 */
package com.obdavex.Widget.query;

import com.obdavex.Widget.match.MatchCandidate;

public class ListedItem extends MatchCandidate {
    /**
     * Null until setAlternateName runs; QueryTask uses this value to look up the spec.
     */
    private String alternateName;
    private String sourceId;
    public ListedItem(String type, String category, String keyword,String version, String artist, String title, String exactTitle, String shortTitle, String originalTitle, String sourceId) {
        super(type, category, keyword, version, artist, title, exactTitle, shortTitle, originalTitle);
        this.sourceId = sourceId;
    }

    @Override
    public String getAlternateName() {
        return alternateName;
    }

    @Override
    public void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    public String getSourceId() {
        return sourceId;
    }
}
