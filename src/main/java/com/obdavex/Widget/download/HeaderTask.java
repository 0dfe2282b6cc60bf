/*
 * An immutable pairing of a candidate URL with the request headers to send when it is probed.
 * DownloadManager workers take these tasks from their shared queue.
 */
package com.obdavex.Widget.download;

import java.util.Map;

public class HeaderTask {
    private final String url;
    private final Map<String, String> headers;

    //obj method
    public HeaderTask(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    //obj getter
    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }
}
