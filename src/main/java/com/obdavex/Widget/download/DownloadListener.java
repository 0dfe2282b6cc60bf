package com.obdavex.Widget.download;

public interface DownloadListener {
    void onStart();
    void onFinished(String path);
    void onComplete(DownloadInfo info);
}
