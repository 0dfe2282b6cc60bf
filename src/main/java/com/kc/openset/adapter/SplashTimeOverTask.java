/*
 * Runs on the UI thread when the SDK reports the splash time is over and treats it like a skip: a
 * close tracking event, then onClose.
 */
package com.kc.openset.adapter;

import com.kc.openset.common.TrackingReporter;

public class SplashTimeOverTask implements Runnable {
    public final SplashAdListener listener;

    public SplashTimeOverTask(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/close", listener.activity, listener.appId, listener.platformCode, 0, "xuefei");
        listener.callback.onClose();
    }
}
