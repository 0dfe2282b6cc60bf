/*
 * Common base for the site rule types: it holds ten values fixed at construction and exposes each
 * through one or more accessors. Subclasses pass their first eleven constructor arguments straight
 * through and add their own fields.
 */
package com.obdavex.Widget.fetch;

/**
 * 站点规则的公共部分：类型、站点、查询的片名信息、播放（嗅探）设置、等待时间
 */
public abstract class BaseSpec {
    private final String type;
    private final String host;
    private final String name;
    private final String link;
    private final String image;
    private final String itemMatcher;
    private final String exceptions;
    private final String agent;
    private final String blackList;
    /**
     * wait is the only int; headers() and getPageSize both return it.
     */
    private final int wait;

    /**
     * Arguments are matched by position, so callers must keep this order; a call that swapped name
     * and link would swap what getArtist and getKeyword return.
     */
    public BaseSpec(String type, String host, String name, String link, String image, String excludeList, String itemMatcher, String exceptions, String agent, String blackList, int wait) {
        this.type = type;
        this.host = host;
        this.name = name;
        this.link = link;
        this.image = image;
        this.itemMatcher = itemMatcher;
        this.exceptions = exceptions;
        this.agent = agent;
        this.blackList = blackList;
        this.wait = wait;
    }

    // 规则类型
    public String getType() { return type; }
    /**
     * Each accessor returns its field unchanged, and the name does not tell which one: getCharset
     * returns type, getHeaders returns itemMatcher and headers() returns wait.
     */
    public String getSourceId() { return type; }
    public String typeName() { return type; }
    public String getCharset() { return type; }
    public String mode() { return type; }

    // 站点名：规则的键与结果编号的前缀
    public String getKey() { return host; }
    public String getSourceName() { return host; }
    public String getPrefix() { return host; }

    // 查询的片名信息
    public String getArtist() { return name; }
    public String getAlbum() { return name; }
    public String artistName() { return name; }
    public String getKeyword() { return link; }
    public String getMatchType() { return link; }
    public String keywordName() { return link; }
    public String getOriginalTitle() { return image; }
    public String getGogolecid() { return image; }
    public String originalName() { return image; }

    // 播放方式（直接播放或嗅探）
    public String getHeaders() { return itemMatcher; }
    public String getSourceType() { return itemMatcher; }
    public String charset() { return itemMatcher; }
    public String getPlayMode() { return itemMatcher; }
    public String getPlayType() { return itemMatcher; }

    // 嗅探设置
    public String getPlayUrl() { return exceptions; }
    public String getPlayerConfig() { return exceptions; }
    public String getPlayName() { return agent; }
    public String getPlayerOptions() { return agent; }
    public String getDefaultContent() { return agent; }
    public String getPlayKey() { return blackList; }
    public String getPlayerExtras() { return blackList; }

    // 等待时间（毫秒）
    public int headers() { return wait; }
    public int getPageSize() { return wait; }
}
