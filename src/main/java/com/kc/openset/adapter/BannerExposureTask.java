/*
 * Handles a banner exposure on the UI thread: sends an impression tracking event for the load's
 * app id and platform code, then calls the caller's onShow.
 */
package com.kc.openset.adapter;

import com.kc.openset.common.TrackingReporter;

public class BannerExposureTask implements Runnable {
    public final BannerAdListener listener;

    public BannerExposureTask(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/imp", listener.activity, listener.appId, listener.platformCode, 1, "xuefei");
        listener.callback.onShow();
    }
}
