/*
 * Mutable record of one outgoing web request: the URL, the caller's id, tag and payload, its
 * WebCodeRequester.RequestMode, the built OkHttp Request and a retry count. The fields are filled
 * one by one through setters, and nothing here checks that they agree, such as the URL against the
 * Request.
 */
package com.obdavex.network;

import okhttp3.Request;

public class WebRequestInfo {

    private String url;
    private int requestId;
    private Object payload;
    private Object tag;
    private WebCodeRequester.RequestMode mode;
    private Request request;
    /**
     * Starts at 0, and only setRetryCount changes it, so any retry limit must be kept by the code
     * that sets it.
     */
    private int retryCount;

    public Object getTag() {
        return tag;
    }

    public WebCodeRequester.RequestMode getMode() {
        return mode;
    }

    public int getRequestId() {
        return requestId;
    }

    public Object getPayload() {
        return payload;
    }

    public Request getRequest() {
        return request;
    }

    public String getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setMode(WebCodeRequester.RequestMode mode) {
        this.mode = mode;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
