package mobi.oneway.export.listener;

import mobi.oneway.export.enums.ErrorCode;

/**
 * 开屏广告事件监听器，没有AdListener的onReady方法
 * 
 * @see AdListener
 */
public interface SplashListener {
    /**
     * 开屏广告错误
     * 
     * @param errorCode 错误码
     * @param message 错误信息
     */
    void onError(ErrorCode errorCode, String message);
}
