/*
 * Plain data holder for an integer code and three strings, set and read only through getters and
 * setters; nothing here checks the values, so unset fields stay 0 or null.
 */
package com.obdavex.data;

public class AppInfo {
    private int code;
    private String url;
    private String title;
    private String name;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }
}
