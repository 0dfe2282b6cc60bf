/*
 * Holds one search candidate's descriptive strings, fixed at construction, plus three mutable
 * slots filled in later: a score, a match result and an alternate name. TitleMatcher.evaluate
 * writes the score and the result, and selectBest reads them back, so both stay null until a
 * candidate has been evaluated.
 */
package com.obdavex.Widget.match;

public abstract class MatchCandidate {
    /**
     * Boxed so it can stay null before scoring; selectBest unboxes it, but only after evaluate has
     * set it.
     */
    private Double score;
    private MatchResult result;
    private String alternateName;
    private final String type;
    private final String category;
    private final String keyword;
    private final String version;
    private final String artist;
    private final String title;
    private final String exactTitle;
    private final String shortTitle;
    private final String originalTitle;

    /**
     * evaluate compares title with artist, treats keyword as text allowed after the artist, and
     * passes type with category to the format check and keyword with version to the artist check.
     */
    public MatchCandidate(String type, String category, String keyword, String version, String artist, String title, String exactTitle, String shortTitle, String originalTitle) {
        this.type = type;
        this.category = category;
        this.keyword = keyword;
        this.version = version;
        this.artist = artist;
        this.title = title;
        this.exactTitle = exactTitle;
        this.shortTitle = shortTitle;
        this.originalTitle = originalTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getExactTitle() {
        return this.exactTitle;
    }

    public String getShortTitle() {
        return this.shortTitle;
    }

    public String getCategory() {
        return this.category;
    }

    public String getVersion() {
        return this.version;
    }

    public MatchResult getResult() {
        return this.result;
    }

    public String getOriginalTitle() {
        return this.originalTitle;
    }

    public String getAlternateName() {
        return this.alternateName;
    }

    public Double getScore() {
        return this.score;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getType() {
        return this.type;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setResult(MatchResult matchResult) {
        this.result = matchResult;
    }

    public void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    public void setScore(Double score) {
        this.score = score;
    }
}
