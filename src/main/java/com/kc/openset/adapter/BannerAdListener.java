/*
 * Receives banner ad callbacks from the IFLY ad SDK and hands each one to the host activity's UI
 * thread as a small Runnable task. Each task reads this listener's final fields, so one listener
 * instance carries the whole context of a single banner load: the manager, activity, app id,
 * platform code and both caller callbacks.
 */
package com.kc.openset.adapter;

import android.app.Activity;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.listener.IFLYAdListener;
import com.kc.openset.AdEventCallback;
import com.kc.openset.callback.AdResultCallback;

public class BannerAdListener implements IFLYAdListener {
    public final IflyAdManager adManager;
    public final Activity activity;
    public final String appId;
    public final String platformCode;
    public final AdEventCallback callback;
    public final AdResultCallback resultCallback;

    public BannerAdListener(IflyAdManager adManager, Activity activity, String appId, String platformCode, AdEventCallback callback, AdResultCallback resultCallback) {
        this.adManager = adManager;
        this.activity = activity;
        this.appId = appId;
        this.platformCode = platformCode;
        this.callback = callback;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onAdClick() {
        // runOnUiThread runs the task at once when already on the UI thread and posts it to the UI
        // thread otherwise.
        activity.runOnUiThread(new BannerClickTask(this));
    }

    @Override
    public void onAdClose() {
        activity.runOnUiThread(new BannerCloseTask(this));
    }

    /**
     * Cancel and confirm are ignored, so no tracking event or caller callback fires for them.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onAdReceive() {
        activity.runOnUiThread(new BannerReceiveTask(this));
    }

    @Override
    public void onAdExposure() {
        activity.runOnUiThread(new BannerExposureTask(this));
    }

    @Override
    public void onAdFailed(AdError adError) {
        activity.runOnUiThread(new BannerFailedTask(this, adError));
    }
}
