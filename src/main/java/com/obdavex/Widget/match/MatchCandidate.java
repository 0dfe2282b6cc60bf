package com.obdavex.Widget.match;

public abstract class MatchCandidate {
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

    public MatchCandidate(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        this.type = str;
        this.category = str2;
        this.keyword = str3;
        this.version = str4;
        this.artist = str5;
        this.title = str6;
        this.exactTitle = str7;
        this.shortTitle = str8;
        this.originalTitle = str9;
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

    public void setAlternateName(String str) {
        this.alternateName = str;
    }

    public void setScore(Double d) {
        this.score = d;
    }
}
