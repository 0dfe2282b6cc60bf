/*
 * Carries one sniffed media item toward download. The constructor fixes the title, source,
 * episode, page address, type, address, request headers and an extra object. The network Response
 * is attached later through setResponse. Several getters return the same field under different
 * names.
 */
package com.obdavex.Widget.download;

import java.util.Map;

import okhttp3.Response;

public class DownloadInfo {
    //sniff result data
    private final String title;
    private final String source;
    private final String episode;
    private final String pageUrl;
    private final String type;
    private final String url;
    private final Map<String, String> headers;
    private final Object extra;
    //network: Response
    private Response response;

    /**
     * getMimeType, like getType and getKind, returns the type argument.
     */
    public DownloadInfo(String title, String source, String episode, String pageUrl, String mimeType, String type, String url, Map<String, String> headers, Object extra) {
        this.title = title;
        this.source = source;
        this.episode = episode;
        this.pageUrl = pageUrl;
        this.type = type;
        this.url = url;
        // The map is kept as passed, so later changes by the caller show through getHeaders.
        this.headers = headers;
        this.extra = extra;
    }

    //obj getter (callers use several names for the same values)
    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getLabel() {
        return source;
    }

    public String getGroup() {
        return source;
    }

    public String getEpisode() {
        return episode;
    }

    public String getPath() {
        return episode;
    }

    public String getCategory() {
        return episode;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    //the media kind (MimeRule name) that DownloadService decides on
    public String getType() {
        return type;
    }

    public String getMimeType() {
        return type;
    }

    public String getKind() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getPlayUrl() {
        return url;
    }

    public String getFileUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * Returns the Response from setResponse, or null before it is called; the constructor's extra
     * comes from getExtra.
     */
    public Response getExtras() {
        return response;
    }

    //obj setter
    public void setResponse(Response response) {
        this.response = response;
    }
}
