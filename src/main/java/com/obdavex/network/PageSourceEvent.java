/*
 * Event posted once a page's HTML has been captured. It pairs the source and URL with the request
 * id, tag and payload the caller supplied, so subscribers can tell which request it answers.
 */
package com.obdavex.network;

public class PageSourceEvent {

    private String url;
    /**
     * Full HTML as received by the JavaScript bridge.
     */
    private String source;

    private Object payload;
    private int requestId;
    private Object tag;

    public Object getPayload() {
        return payload;
    }

    public int getRequestId() {
        return requestId;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
