package com.obdavex.Widget.web.page;

import com.obdavex.Widget.match.MatchCandidate;

public class ListItem extends MatchCandidate {
    private final String baseUrl;
    private String url;
    private String category2;

    public ListItem(String typeName, String categoryName, String keywordName, String artistName,
                    String versionName, String originalName, String contentSeparator, String contentKeyword, String authorName, String baseUrl, String url) {
        super(typeName, categoryName, keywordName, artistName, versionName, originalName, contentSeparator, contentKeyword, authorName);
        this.baseUrl = baseUrl;
        this.url = url;
    }

    @Override
    public String getAlternateName() {
        return category2;
    }

    @Override
    public void setAlternateName(String name) {
        this.category2 = name;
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
