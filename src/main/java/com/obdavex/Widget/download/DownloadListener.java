package com.obdavex.Widget.download;

public interface DownloadListener {
    default void onStart() { onStarted(); }
    default void onFinished(String path) { onFailure(path); }
    default void onComplete(DownloadInfo info) { onSuccess(info); }

    //the same three calls under other callers' names
    default void onStarted() { onLoadStarted(); }
    default void onFailure(String msg) { onLoadFailed(msg); }
    default void onSuccess(DownloadInfo info) { onLoadSuccess(info); }

    default void onLoadStarted() {}
    default void onLoadFailed(String msg) {}
    default void onLoadSuccess(DownloadInfo info) {}
}
