package com.obdavex.network;

import okhttp3.Request;

public class WebRequestInfo {

    private String url;
    private int statusCode;
    private Object body;
    private Object extra;
    private WebCodeRequester.RequestMode handler;
    private Request request;
    private int retryCount;

    public Object getExtra() {
        return extra;
    }

    public WebCodeRequester.RequestMode getHandler() {
        return handler;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Object getBody() {
        return body;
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

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setHandler(WebCodeRequester.RequestMode handler) {
        this.handler = handler;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setBody(Object body) {
        this.body = body;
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
