/*
 * Holds the settings of one download entry as plain fields that the constructors set once. Only
 * the page URL can change afterwards, through its setter, and the extra object is optional and
 * untyped. The priority is an int, and enabled is a flag that callers read through isEnabled.
 */
package com.obdavex.Widget.download;

public class DownloadConfig {
    //object data
    private final Object extra;
    private final String name;
    private final String label;
    private final String path;
    private final String source;
    private final String suffix;
    private final int priority;
    /**
     * pageUrl and target are the only non-final fields, but only pageUrl has a setter, so target
     * always keeps the value given to the constructor.
     */
    private String pageUrl;
    private String target;
    private final boolean enabled;

    public DownloadConfig(boolean enabled, String name, String label, String path, String pageUrl, String source, String target, String suffix, int priority) {
        // Delegates to the full constructor with a null extra, so getExtra returns null for every
        // config built through this overload.
        this(enabled, name, label, path, pageUrl, source, target, suffix, null, priority);
    }

    public DownloadConfig(boolean enabled, String name, String label, String path, String pageUrl, String source, String target, String suffix, Object extra,int priority) {
        this.enabled = enabled;
        this.name = name;
        this.label = label;
        this.path = path;
        this.pageUrl = pageUrl;
        this.source = source;
        this.target = target;
        this.suffix = suffix;
        this.extra = extra;
        this.priority = priority;
    }

    //obj getter
    public Object getExtra() {
        return extra;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getTarget() {
        return target;
    }

    public String getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    //obj setter
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
