/*
 * Runs on the UI thread once a banner ad arrives: it reports request success, then shows the
 * banner object held by the manager that started the load.
 */
package com.kc.openset.adapter;

import com.kc.openset.common.TrackingReporter;

public class BannerReceiveTask implements Runnable {
    public final BannerAdListener listener;

    public BannerReceiveTask(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/request_success", listener.activity, listener.appId, listener.platformCode, 1, "xuefei");
        IflyAdManager.getBannerAd(listener.adManager).showAd();
    }
}
