/*
 * Holds one regex-parsed search result: the MatchCandidate fields plus the source URL that
 * RegexMapParser requests and a mutable alternate name.
 */
package com.obdavex.Widget.regex;

import com.obdavex.Widget.match.MatchCandidate;

/**
 * 歌词搜索结果类，用于保存歌词搜索结果信息
 */
public class SearchItem extends MatchCandidate{
    /**
     * Null until setAlternateName is called; RegexMapParser reads it in its constructor to find
     * its RegexConfig, so it must be set before that parser is built.
     */
    private String alternateName;
    private final String source;

    /**
     * The first nine values go to MatchCandidate in order; only the last, the page URL, is kept
     * here and never changes.
     */
    public SearchItem(String type, String category, String keyword,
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
