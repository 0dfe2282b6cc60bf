/*
 * Holds one fetched page: its URL, the referer, the body text, the response headers in insertion
 * order and the charset. Every field is set once in the constructor, and getHeaders returns the
 * stored map itself, so whoever changes that map changes it for every holder of the result.
 */
package com.obdavex.Widget.fetch;

import java.util.LinkedHashMap;

public class FetchResult {
    private final String url;
    private final String referer;
    private final String content;
    private final LinkedHashMap<String, String> headers;
    private final String charset;

    public FetchResult(String url, String referer, String content, LinkedHashMap<String, String> headers, String charset) {
        this.url = url;
        this.referer = referer;
        this.content = content;
        this.headers = headers;
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public String getUrl() {
        return url;
    }

    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }

    public String getContent() {
        return content;
    }

    public String getReferer() {
        return referer;
    }
}
