package mobi.oneway.export.listener;

import mobi.oneway.export.enums.ErrorCode;

/**
 * 广告事件监听器
 * 
 * @see RewardListener
 */
public interface AdListener {
    /**
     * 广告准备就绪
     */
    void onReady();

    /**
     * 广告请求错误
     * 
     * @param errorCode 错误码
     * @param message 错误信息
     */
    void onError(ErrorCode errorCode, String message);
}
