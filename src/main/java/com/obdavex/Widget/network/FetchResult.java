/*
 * Immutable record of one successful probe: the final address, the name of the matching rule, and
 * the open response, which is null when the file extension alone decided the match.
 */
package com.obdavex.Widget.network;

import okhttp3.Response;

/**
 * 查找结果
 */
public class FetchResult {

    // 请求响应，按后缀直接匹配时为null
    private final Response response;
    // 网站地址
    private final String url;
    // 匹配到的分类名称
    private final String mimeType;

    public FetchResult(String url, String mimeType, Response response) {
        this.url = url;
        this.mimeType = mimeType;
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getStatus() { return mimeType; }
}
