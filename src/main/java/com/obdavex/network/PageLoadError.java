/*
 * Event carrying a failed page load: the URL, the exception, the caller's request id as code, its
 * payload as data and its tag as extra. getMessage reads the exception's message, so it throws if
 * no error was set.
 */
package com.obdavex.network;

public class PageLoadError {

    private String url;
    private Exception error;
    private int code;
    private Object data;
    private Object extra;

    public Exception getError() {
        return error;
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public Object getExtra() {
        return extra;
    }

    public String getUrl() {
        return url;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() { return error.getMessage(); }
}
