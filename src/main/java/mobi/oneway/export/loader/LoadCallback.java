package mobi.oneway.export.loader;

import mobi.oneway.export.enums.ErrorCode;

/**
 * 广告请求回调
 */
public interface LoadCallback {
    /**
     * 广告准备就绪
     * 
     * @param placement
     */
    void onReady(String placement);

    /**
     * 广告加载错误
     * 
     * @param placement
     * @param errorCode
     * @param message
     */
    void onError(String placement, ErrorCode errorCode, String message);
}
