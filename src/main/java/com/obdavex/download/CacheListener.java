package com.obdavex.download;

/**
 * DownloadListener under the names that the play-while-caching caller uses:
 * onCacheReady = onPrefetchReady (the first segments are ready; the local playlist path).
 */
public interface CacheListener extends DownloadListener {
    void onCacheReady(String path);

    void onCacheProgress(float progress);

    void onCacheFinished(boolean success);

    @Override
    default void onProgress(float progress) {
        onCacheProgress(progress);
    }

    @Override
    default void onFinished(boolean success) {
        onCacheFinished(success);
    }

    @Override
    default void onPrefetchReady(String path) {
        onCacheReady(path);
    }
}
