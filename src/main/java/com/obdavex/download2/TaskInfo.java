package com.obdavex.download2;

public class TaskInfo {

    private String path;
    private String mimeType;
    private Long size;

    private boolean done;

    public String getMimeType() {
        return mimeType;
    }

    public Long getSize() {
        return size;
    }

    public TaskInfo(String path, String mimeType, Long size) {
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
