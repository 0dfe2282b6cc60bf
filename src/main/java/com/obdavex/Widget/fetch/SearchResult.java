/*
 * Value object for one search hit: a name, a link, an image reference and a summary, set in the
 * constructor and returned unchanged by the getters.
 */
package com.obdavex.Widget.fetch;

public class SearchResult {
    private final String name;
    private final String link;
    private final String image;
    private final String summary;

    public SearchResult(String name, String link, String image, String summary) {
        this.name = name;
        this.link = link;
        this.image = image;
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }
}
