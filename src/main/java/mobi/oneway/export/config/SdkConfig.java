/*
 * Holds process-wide SDK settings in static fields: context, app id, channel, user id and debug
 * flag. Each has a plain setter and getter, and nothing is checked when a value is set. getContext
 * only logs an error when no context is stored and still returns null, so callers must cope with
 * null until setContext has run.
 */
package mobi.oneway.export.config;

import android.content.Context;

import mobi.oneway.export.log.Logger;

/**
 * <p>
 * SDK全局参数配置，存放全局生命周期且唯一的参数，如 id，渠道标识，调试模式等。
 * </p>
 */
public class SdkConfig {
    /**
     * Shared by every caller in the process, and null until setContext stores a value.
     */
    private static Context context;
    private static String appId;
    private static String channel;
    private static String userId;
    /**
     * Defaults to false until setDebugMode(true) is called.
     */
    private static boolean debugMode;

    /**
     * 上下文
     * 
     * @return Context
     */
    public static Context getContext() {
        // A missing context is logged but not thrown, so a null result reaches the caller.
        if (context == null) {
            Logger.error("OnewaySdk.init method must invoke first and paramter context must not be null");
        }
        return context;
    }

    /**
     * 上下文
     * 
     * @param context
     */
    public static void setContext(Context context) {
        SdkConfig.context = context;
    }

    /**
     * 游戏id
     * 
     * @param appId
     */
    public static void setAppId(String appId) {
        SdkConfig.appId = appId;
    }

    /**
     * 开启调试模式
     * 
     * @param debugMode
     */
    public static void setDebugMode(boolean debugMode) {
        SdkConfig.debugMode = debugMode;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * 广告渠道
     * 
     * @param channel
     */
    public static void setChannel(String channel) {
        SdkConfig.channel = channel;
    }

    /**
     * 用户Id
     * 
     * @param userId
     */
    public static void setUserId(String userId) {
        SdkConfig.userId = userId;
    }

    /**
     * 是否开启调试模式
     * 
     * @return boolean
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 广告渠道
     * 
     * @return channel
     */
    public static String getChannel() {
        return channel;
    }

    /**
     * 用户Id
     * 
     * @return userId
     */
    public static String getUserId() {
        return userId;
    }
}
