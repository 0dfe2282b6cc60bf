/*
 * Drives the IFLY ad SDK for splash and banner ads. Each load sends a request tracking event,
 * builds the SDK ad object, stores it in a field and hands the SDK a listener for its callbacks.
 * The stored splashAd and bannerAd fields are shared with the listener tasks, which read them back
 * through the static getters to show the ad once it is loaded. The destroy methods release these
 * fields and null them, so a later load starts from an empty field.
 */
package com.kc.openset.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.iflytek.voiceads.IFLYAdSDK;
import com.iflytek.voiceads.IFLYBannerAd;
import com.iflytek.voiceads.IFLYSplashAd;
import com.kc.openset.AdEventCallback;
import com.kc.openset.callback.AdResultCallback;
import com.kc.openset.common.DeviceConfig;
import com.kc.openset.common.TrackingReporter;
import com.kc.openset.util.AdLogger;

import java.io.File;

public class IflyAdManager {
    public IFLYSplashAd splashAd;
    public IFLYBannerAd bannerAd;

    /**
     * 初始化讯飞广告SDK
     */
    public void init(Context context, String mainProcessName) {
        IFLYAdSDK.setParameter("main_process_name", mainProcessName);
        IFLYAdSDK.init(context);
    }

    /**
     * 是否支持 FileProvider 服务配置
     */
    public boolean checkFileProvider(Context context, File file) {
        // getUriForFile throws when no provider with the authority packageName +
        // ".iFlyFileProvider" is declared, or when the file lies outside its configured paths;
        // either case is logged and turned into false here.
        try {
            //注意：切记配置FileProvider的authorities属性值一定是 packageName+iFlyFileProvider
            FileProvider.getUriForFile(context, context.getPackageName()
                    + ".iFlyFileProvider", file);
            return true;
        } catch (Exception e) {
            AdLogger.error("initError", "请检查科大讯飞需要配置的iFlyFileProvider是否正确");
            return false;
        }
    }


    public void loadSplash(final Activity activity, final String platformCode, final String appId, String reqId, final ViewGroup container, final AdEventCallback callback, final AdResultCallback resultCallback) {
        TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/request", activity, appId, platformCode, 0, "xuefei");
        // The listener is given this manager so that its loaded task can fetch splashAd back and
        // show it in the container.
        splashAd = new IFLYSplashAd(activity, reqId, new SplashAdListener(this, activity, appId, platformCode, callback, container, resultCallback));
        splashAd.setParameter("oaid", DeviceConfig.getOaid(activity));
        splashAd.setParameter("count_down", 5); //开屏广告持续时间
        splashAd.setParameter("download_alert", true);
        //开启调试模式
        splashAd.setParameter("debug_mode", true);
        splashAd.loadAd();
    }


    public void loadBanner(final Activity activity, final String platformCode, final String appId, String reqId, final ViewGroup container, final AdEventCallback callback, final AdResultCallback resultCallback) {
        // The container is cleared first, so only the new banner view sits in it.
        container.removeAllViews();
        TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/request", activity, appId, platformCode, 1, "xuefei");
        bannerAd = IFLYBannerAd.createBannerAd(activity, reqId);
        bannerAd.setParameter("oaid", DeviceConfig.getOaid(activity));
        bannerAd.setParameter("download_alert", true);
        // The view is attached before loadAd; the receive task later calls showAd on this same
        // object through getBannerAd.
        container.addView(bannerAd); // 将bannerAd添加到根视图
        bannerAd.loadAd(new BannerAdListener(this, activity, appId, platformCode, callback, resultCallback)); // 加载广告
    }


    /**
     * 销毁开屏广告
     */
    public void destroySplash() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }


    /**
     * 销毁横幅广告
     */
    public void destroyBanner() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Static accessors used by the tasks; each returns null after the matching destroy method has
     * run.
     */
    public static IFLYBannerAd getBannerAd(IflyAdManager adManager) {
        return adManager.bannerAd;
    }

    public static IFLYSplashAd getSplashAd(IflyAdManager adManager) {
        return adManager.splashAd;
    }
}
