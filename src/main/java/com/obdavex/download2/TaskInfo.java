/*
 * Describes one download task: the source URL, the local file name, a start time kept as a boxed
 * Long that may be null, and a prefetch flag that stays false until setPrefetch is called.
 */
package com.obdavex.download2;

public class TaskInfo {

    private String url;
    private String fileName;
    private Long startTime;

    private boolean prefetch;

    public String getFileName() {
        return fileName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public TaskInfo(String url, String fileName, Long startTime) {
        this.url = url;
        this.fileName = fileName;
        this.startTime = startTime;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPrefetch() {
        return prefetch;
    }

    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }
}
