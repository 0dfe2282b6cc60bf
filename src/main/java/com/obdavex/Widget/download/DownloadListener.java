package com.obdavex.Widget.download;

public interface DownloadListener {
    default void onStarted() { onLoadStarted(); }
    default void onFinished(String path) { onFailure(path); }
    default void onComplete(DownloadInfo info) { onSuccess(info); }

    //the same calls under other callers' names (an Activity can't take onStart())
    default void onFailure(String msg) { onLoadFailed(msg); }
    default void onSuccess(DownloadInfo info) { onLoadSuccess(info); }

    default void onLoadStarted() {}
    default void onLoadFailed(String msg) {}
    default void onLoadSuccess(DownloadInfo info) {}
}
