/*
 * Extends BaseSpec with the settings for a rule-driven page fetch: a URL template, three
 * extraction rules and an encoding template. The rule getters run ExtractRule.parse on the stored
 * string at every call, so each call builds a new ExtractRule, and a null rule string yields null.
 * RuleFetchThread relies on that null to skip the optional title and content rules.
 */
package com.obdavex.Widget.fetch;

public abstract class PageConfig extends BaseSpec {
    private final String url;
    private final String nextRule;
    private final String titleRule;
    private final String contentRule;
    private final String encoding;


    public PageConfig(String type, String host, String name, String link, String image, String excludeList, String itemMatcher, String exceptions, String agent, String blackList, int wait, String url, String nextRule, String titleRule, String contentRule, String encoding) {
        super(type, host, name, link, image, excludeList, itemMatcher, exceptions, agent, blackList, wait);
        this.url = url;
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
