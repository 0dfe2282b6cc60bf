/*
 * Pairs a MatchCandidate with the source value that JsonMapTask embeds in its request URL, plus a
 * mutable alternate name that starts as null.
 */
package com.obdavex.Widget.json;

import com.obdavex.Widget.match.MatchCandidate;

public class JsonSearchItem extends MatchCandidate {

    /**
     * Not set by the constructor; JsonMapTask looks up its BaseSpec by this value, so it must be
     * set before that task runs.
     */
    private String alternateName;
    private String source;

    /**
     * The first nine values go to MatchCandidate in order; only the last is kept here.
     */
    public JsonSearchItem(String type, String category, String keyword,
                          String version, String artist, String title,
                          String exactTitle, String shortTitle, String originalTitle,
                          String source) {
        super(type, category, keyword, version, artist,
                title, exactTitle, shortTitle, originalTitle);
        this.source = source;
    }


    @Override
    public String getAlternateName() {
        return this.alternateName;
    }

    @Override
    public void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    public String getSource() {
        return source;
    }

}
