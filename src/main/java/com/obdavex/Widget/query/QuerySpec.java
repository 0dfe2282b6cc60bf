/*
 * Site rule that adds summary to BaseSpec and exposes it only through getQueryText.
 */
package com.obdavex.Widget.query;

import com.obdavex.Widget.fetch.BaseSpec;

/**
 * 第二个固定接口的站点规则，查询词为summary
 */
public class QuerySpec extends BaseSpec {
    private final String summary;

    public QuerySpec(String type, String host, String name, String link, String image, String excludeList, String itemMatcher, String exceptions, String agent, String blackList, int wait, String summary) {
        super(type, host, name, link, image, excludeList, itemMatcher, exceptions, agent, blackList, wait);
        this.summary = summary;
    }

    /**
     * Unlike JsonConfig, getKeyword is not overridden here, so it still returns the base link.
     */
    public String getQueryText() {
        return summary;
    }
}
