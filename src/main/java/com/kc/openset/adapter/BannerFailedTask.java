/*
 * Handles a failed banner load on the UI thread by passing the SDK error through each reporting
 * channel in turn: the remote error log, the local log, the caller's onFailed and finally the
 * result callback.
 */
package com.kc.openset.adapter;

import com.iflytek.voiceads.config.AdError;
import com.kc.openset.common.TrackingReporter;
import com.kc.openset.util.AdLogger;

public class BannerFailedTask implements Runnable {
    public final BannerAdListener listener;
    public final AdError error;

    public BannerFailedTask(BannerAdListener listener, AdError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        TrackingReporter.reportError("http://track.sdkserver.example/error/log", listener.activity, listener.appId, listener.platformCode, 1, "xuefei", error.getErrorCode() + "");
        AdLogger.error("showBannerError", "code:XF" + error.getErrorCode() + "---message:XF" + error.getMessage());
        // The caller gets the code with an "xf" prefix, so error code 5 arrives as "xf5".
        listener.callback.onFailed("xf" + error.getErrorCode(), error.getMessage());
        listener.resultCallback.onFailure();
    }
}
