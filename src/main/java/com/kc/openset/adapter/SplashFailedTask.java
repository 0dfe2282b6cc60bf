/*
 * Handles a failed splash load on the UI thread by reporting the SDK error code to the remote
 * error log, then the local log, then the caller's onFailed, and finally the result callback.
 */
package com.kc.openset.adapter;

import com.iflytek.voiceads.config.AdError;
import com.kc.openset.common.TrackingReporter;
import com.kc.openset.util.AdLogger;

public class SplashFailedTask implements Runnable {
    public final SplashAdListener listener;
    public final AdError error;

    public SplashFailedTask(SplashAdListener listener, AdError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        TrackingReporter.reportError("http://track.sdkserver.example/error/log", listener.activity, listener.appId, listener.platformCode, 0, "xuefei", error.getErrorCode() + "");
        AdLogger.error("showSplashError", "code:XF" + error.getErrorCode() + "---message:XF" + error.getMessage());
        // The caller sees the code with an "xf" prefix, so error code 5 becomes "xf5".
        listener.callback.onFailed("xf" + error.getErrorCode(), error.getMessage());
        listener.resultCallback.onFailure();
    }
}
