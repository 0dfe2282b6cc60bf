/*
 * Holds the rule strings for one list site on top of the PageConfig settings. The constructor
 * hands the shared arguments to PageConfig and stores the other fourteen here unchanged. Rule
 * accessors run ExtractRule.parse on their stored text at every call, so nothing parsed is cached.
 * Separator, keyword, baseUrl and nextPageUrl are returned as raw strings. HtmlListParser and
 * ListLoader test each parsed rule for null before use.
 */
package com.obdavex.Widget.web.page;

import com.obdavex.Widget.fetch.ExtractRule;
import com.obdavex.Widget.fetch.PageConfig;

public class SiteConfig extends PageConfig {
    private final String urlRule;
    private final String coverRule;
    private final String nameRule;
    private final String countRule;
    private final String dateRule;
    private final String itemRule;
    private final String tagRule;
    private final String authorRule;
    private final String separator;
    private final String keyword;
    private final String descRule;
    private final String baseUrl;
    private final String filterRule;
    private final String nextPageUrl;

    /**
     * Arguments are positional and almost all are Strings, so callers must follow this exact
     * order. The descRule argument is the one behind pageRule().
     */
    public SiteConfig(String type, String host, String name, String link, String image, String excludeList, String itemMatcher,
                      String exceptions, String agent, String blackList, int wait, String itemRule, String countRule,
                      String urlRule, String nameRule, String dateRule, String coverRule, String nextPageUrl, String descRule,
                      String baseUrl, String filterRule, String separator, String keyword, String tagRule, String authorRule,
                      String url, String nextRule, String titleRule, String contentRule, String encoding) {
        super(type, host, name, link, image, excludeList, itemMatcher, exceptions, agent, blackList, wait,
                url, nextRule, titleRule, contentRule, encoding);
        this.itemRule = itemRule;
        this.countRule = countRule;
        this.urlRule = urlRule;
        this.nameRule = nameRule;
        this.dateRule = dateRule;
        this.coverRule = coverRule;
        this.nextPageUrl = nextPageUrl;
        this.descRule = descRule;
        this.baseUrl = baseUrl;
        this.filterRule = filterRule;
        this.separator = separator;
        this.keyword = keyword;
        this.tagRule = tagRule;
        this.authorRule = authorRule;
    }
    public ExtractRule itemRule() {
        return ExtractRule.parse(itemRule);
    }

    public ExtractRule urlRule() {
        return ExtractRule.parse(urlRule);
    }

    public ExtractRule coverRule() {
        return ExtractRule.parse(coverRule);
    }

    public ExtractRule nameRule() {
        return ExtractRule.parse(nameRule);
    }

    public ExtractRule countRule() {
        return ExtractRule.parse(countRule);
    }

    public ExtractRule dateRule() {
        return ExtractRule.parse(dateRule);
    }

    public ExtractRule tagRule() {
        return ExtractRule.parse(tagRule);
    }
    public ExtractRule filterRule() {
        return ExtractRule.parse(filterRule);
    }

    public String separator() {
        return separator;
    }

    public String keyword() {
        return keyword;
    }

    /**
     * Parses the descRule string; ListLoader uses the result to find the next-page link.
     */
    public ExtractRule pageRule() {
        return ExtractRule.parse(descRule);
    }

    /**
     * Template into which ListLoader substitutes the matched next-page link.
     */
    public String baseUrl() {
        return baseUrl;
    }


    /**
     * Template for the first request URL, filled with the item URL in ListLoader.buildUrl.
     */
    public String nextPageUrl() {
        return nextPageUrl;
    }

    public ExtractRule authorRule() {
        return ExtractRule.parse(authorRule);
    }
}
