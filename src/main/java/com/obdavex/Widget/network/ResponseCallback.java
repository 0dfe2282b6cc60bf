/*
 * onResult must be implemented; onError forwards to onFailure, which defaults to doing nothing.
 */
package com.obdavex.Widget.network;

public interface ResponseCallback {
    /**
     * 成功探测到媒体地址
     */
    void onResult(FetchResult result);

    /**
     * 失败回调
     */
    default void onError(String error) { onFailure(error); }

    default void onFailure(String error) {}
}
