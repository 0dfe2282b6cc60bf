/*
 * Site rule that extends BaseSpec with five strings for the regex route; the first eleven
 * constructor arguments go to BaseSpec unchanged.
 */
package com.obdavex.Widget.regex;

import com.obdavex.Widget.fetch.BaseSpec;

/**
 * 正则规则站点：播放页地址模板、取值正则、前缀正则、令牌正则、最终链接模板
 */
public class RegexConfig extends BaseSpec {
    private final String url;
    private final String nextRule;
    private final String prefixRegex;
    private final String tokenRegex;
    private final String linkTemplate;

    public RegexConfig(String type, String host, String name, String link, String image, String excludeList, String itemMatcher, String exceptions, String agent, String blackList, int wait,
                       String url, String nextRule, String prefixRegex, String tokenRegex, String linkTemplate) {
        super(type, host, name, link, image, excludeList, itemMatcher, exceptions, agent, blackList, wait);
        this.url = url;
        this.nextRule = nextRule;
        this.prefixRegex = prefixRegex;
        this.tokenRegex = tokenRegex;
        this.linkTemplate = linkTemplate;
    }

    /**
     * url is read through both getUrl and getPageUrlTemplate, and nextRule through both
     * getNextRule and getValueRegex, so either name gives the same value.
     */
    public String getUrl() { return url; }
    public String getPageUrlTemplate() { return url; }
    public String getNextRule() { return nextRule; }
    public String getValueRegex() { return nextRule; }
    public String getPrefixRegex() { return prefixRegex; }
    public String getTokenRegex() { return tokenRegex; }
    public String getLinkTemplate() { return linkTemplate; }
}
