package com.obdavex.Widget.fetch;

public abstract class PageConfig extends BaseSpec {
    private final String url;
    private final String nextRule;
    private final String titleRule;
    private final String contentRule;
    private final String encoding;


    public PageConfig(String url, String nextJsonUrl, String bookNameRule, String bookCoverImageUrlRule, String coverImageUrlRule, String introRule, String categoryRule, String lastChapterRule, String updateTimeRule, String statusRule, int id, String url1, String nextRule, String titleRule, String contentRule, String encoding) {
        super(url, nextJsonUrl, bookNameRule, bookCoverImageUrlRule, coverImageUrlRule, introRule, categoryRule, lastChapterRule, updateTimeRule, statusRule, id);
        this.url = url1;
        this.nextRule = nextRule;
        this.titleRule = titleRule;
        this.contentRule = contentRule;
        this.encoding = encoding;
    }

    public String getEncoding() {
        return encoding;
    }

    public ExtractRule getTitleRule() {
        return ExtractRule.parse(titleRule);
    }

    public ExtractRule getContentRule() {
        return ExtractRule.parse(contentRule);
    }

    public String getUrl() {
        return url;
    }

    public ExtractRule getNextRule() {
        return ExtractRule.parse(nextRule);
    }
}
