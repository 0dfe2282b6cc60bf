/*
 * Carries one detected media URL from a DownloadManager worker to its EventBus subscribers. It
 * holds the caller's payload, the matched MIME type, the rule name, the URL and the request
 * headers. When the match came from a network probe, it also holds the open Response.
 */
package com.obdavex.Widget.download;

import java.util.Map;

import okhttp3.Response;

public class DownloadResult {
    //Temp flow data
    private Object payload;
    private String mimeType;
    private String extension;
    private String url;
    private Map<String, String> headers;
    //network: Response
    private Response response;

    public DownloadResult(Object payload, String mimeType, String name, String url, Map<String, String> headers) {
        this.payload = payload;
        this.mimeType = mimeType;
        // The name argument is the matching rule's name, and it is stored as the extension.
        this.extension = name;
        this.url = url;
        this.headers = headers;
    }

    //obj getter
    public Map<String, String> getHeaders() {
        return headers;
    }

    public Object getPayload() {
        return payload;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Returns null when the match came from the URL extension alone, because setResponse is never
     * called on that path.
     */
    public Response getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    public String getExtension() {
        return extension;
    }

    //obj setter
    public void setResponse(Response response) {
        this.response = response;
    }
}
