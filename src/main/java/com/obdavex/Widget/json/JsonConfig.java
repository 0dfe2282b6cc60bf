/*
 * Site rule that adds summary to BaseSpec and reports it as the keyword.
 */
package com.obdavex.Widget.json;

import com.obdavex.Widget.fetch.BaseSpec;

/**
 * 固定JSON接口的站点规则，查询词为summary
 */
public class JsonConfig extends BaseSpec {
    private final String summary;

    public JsonConfig(String type, String host, String name, String link, String image, String excludeList, String itemMatcher, String exceptions, String agent, String blackList, int wait, String summary) {
        super(type, host, name, link, image, excludeList, itemMatcher, exceptions, agent, blackList, wait);
        this.summary = summary;
    }

    @Override
    public String getKeyword() {
        return summary;
    }
}
