package com.obdavex.Widget.network;

public interface ResponseCallback {
    /**
     * 成功探测到媒体地址
     */
    void onResult(FetchResult result);

    /**
     * 失败回调
     */
    void onError(String error);
}
