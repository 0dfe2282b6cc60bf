/*
 * Handles a splash exposure on the UI thread by sending an impression tracking event with the
 * listener's app id and platform code, then calling onShow.
 */
package com.kc.openset.adapter;

import com.kc.openset.common.TrackingReporter;

public class SplashExposureTask implements Runnable {
    public final SplashAdListener listener;

    public SplashExposureTask(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/imp", listener.activity, listener.appId, listener.platformCode, 0, "xuefei");
        listener.callback.onShow();
    }
}
