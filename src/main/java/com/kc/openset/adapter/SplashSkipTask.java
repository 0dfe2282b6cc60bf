/*
 * Runs on the UI thread when the SDK reports a splash skip: sends a close tracking event, then
 * calls the caller's onClose.
 */
package com.kc.openset.adapter;

import com.kc.openset.common.TrackingReporter;

public class SplashSkipTask implements Runnable {
    public final SplashAdListener listener;

    public SplashSkipTask(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/close", listener.activity, listener.appId, listener.platformCode, 0, "xuefei");
        listener.callback.onClose();
    }
}
