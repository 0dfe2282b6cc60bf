package com.kc.openset.adapter;

import com.iflytek.voiceads.IFLYSplashAd;
import com.kc.openset.common.TrackingReporter;

public class SplashLoadedTask implements Runnable {
    public final SplashAdListener listener;

    public SplashLoadedTask(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/request_success", listener.activity, listener.appId, listener.platformCode, 0, "xuefei");
        // Shows the ad as soon as it loads, using the manager's current splashAd; after
        // destroySplash it is null and nothing is shown.
        IFLYSplashAd splashAd = IflyAdManager.getSplashAd(listener.adManager);
        if (splashAd != null) splashAd.showAd(listener.container);
    }
}
