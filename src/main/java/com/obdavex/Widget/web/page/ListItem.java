/*
 * Carries one list entry from HtmlListParser to ListLoader: the MatchCandidate fields plus the URL
 * of the page it came from and the entry's own URL.
 */
package com.obdavex.Widget.web.page;

import com.obdavex.Widget.match.MatchCandidate;

public class ListItem extends MatchCandidate {
    /**
     * Fixed at construction. ListLoader resolves entry URLs and next-page links against it.
     */
    private final String baseUrl;
    /**
     * Replaced by ListLoader with the URL of each page it receives.
     */
    private String url;
    /**
     * Null until setAlternateName is called. ListLoader's constructor looks up its SiteConfig by
     * this value, so it must be set first.
     */
    private String alternateName;

    public ListItem(String type, String category, String keyword, String version,
                    String artist, String title, String exactTitle, String shortTitle, String originalTitle, String baseUrl, String url) {
        super(type, category, keyword, version, artist, title, exactTitle, shortTitle, originalTitle);
        this.baseUrl = baseUrl;
        this.url = url;
    }

    @Override
    public String getAlternateName() {
        return alternateName;
    }

    @Override
    public void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }


    public void setUrl(String url) {
        this.url = url;
    }
}
