/*
 * Handles a banner close on the UI thread by sending a close tracking event with the listener's
 * app id and platform code, then calling the caller's onClose.
 */
package com.kc.openset.adapter;

import com.kc.openset.common.TrackingReporter;

public class BannerCloseTask implements Runnable {
    public final BannerAdListener listener;

    public BannerCloseTask(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/close", listener.activity, listener.appId, listener.platformCode, 1, "xuefei");
        listener.callback.onClose();
    }
}
