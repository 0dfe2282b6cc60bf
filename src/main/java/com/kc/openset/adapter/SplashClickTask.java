/*
 * Handles a splash click on the UI thread: reports a click tracking event for the load's app id
 * and platform code, then calls the caller's onClick.
 */
package com.kc.openset.adapter;

import com.kc.openset.common.TrackingReporter;

public class SplashClickTask implements Runnable {
    public final SplashAdListener listener;

    public SplashClickTask(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/click", listener.activity, listener.appId, listener.platformCode, 0, "xuefei");
        listener.callback.onClick();
    }
}
