/*
 * Callbacks through which a download reports its percent progress, whether it finished
 * successfully, and a prefetch path.
 */
package com.obdavex.download;

public interface DownloadListener {
    void onProgress(float progress);//返回下载的进度
    void onFinished(boolean success);
    void onPrefetchReady(String path);
}
