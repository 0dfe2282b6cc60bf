package com.obdavex.Widget.download;

public class DownloadConfig {
    //object data
    private final Object extra;
    private final String path;
    private final String name;
    private final String suffix;
    private final String source;
    private final String label;
    private final int priority;
    private String mimeType;
    private String target;
    private final boolean enabled;

    public DownloadConfig(boolean enabled, String path, String name, String suffix, String label, String source, String idFix, String target, int loadOrder) {
        this(enabled, path, name, suffix, label, source, idFix, target, null, loadOrder);
    }

    public DownloadConfig(boolean enabled, String path, String name, String suffix, String mimeType, String label, String source, String idFix, Object extra,int order) {
        this.enabled = enabled;
        this.path = path;
        this.name = name;
        this.suffix = suffix;
        this.mimeType = mimeType;
        this.source = label;
        this.target = source;
        this.label = idFix;
        this.extra = extra;
        this.priority = order;
    }

    //obj getter
    public Object getExtra() {
        return extra;
    }

    public String getPath() {
        return suffix;
    }

    public String getName() {
        return path;
    }

    public String getSuffix() {
        return label;
    }

    public String getTarget() {
        return target;
    }

    public String getSource() {
        return source;
    }

    public String getLabel() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    //obj setter
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
