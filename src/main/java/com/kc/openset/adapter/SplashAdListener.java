/*
 * Receives splash ad callbacks from the IFLY SDK and hands each one to the activity's UI thread as
 * a task that reads this listener's final fields. Besides the context a banner listener holds, it
 * keeps the container that the loaded ad is shown in. Skip and time-over both lead to a close
 * report and onClose, so the caller sees the same close event either way.
 */
package com.kc.openset.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.listener.IFLYSplashListener;
import com.kc.openset.AdEventCallback;
import com.kc.openset.callback.AdResultCallback;

public class SplashAdListener implements IFLYSplashListener {
    public final IflyAdManager adManager;
    public final AdResultCallback resultCallback;
    public final Activity activity;
    public final String appId;
    public final String platformCode;
    public final AdEventCallback callback;
    public final ViewGroup container;

    public SplashAdListener(IflyAdManager adManager, Activity activity, String appId, String platformCode, AdEventCallback callback, ViewGroup container, AdResultCallback resultCallback) {
        this.adManager = adManager;
        this.activity = activity;
        this.appId = appId;
        this.platformCode = platformCode;
        this.callback = callback;
        this.container = container;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onAdClick() {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(new SplashClickTask(this));
    }

    @Override
    public void onAdSkip() {
        activity.runOnUiThread(new SplashSkipTask(this));
    }

    @Override
    public void onAdTimeOver() {
        activity.runOnUiThread(new SplashTimeOverTask(this));
    }

    /**
     * Cancel and confirm are ignored, firing no report or callback.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onAdLoaded() {
        activity.runOnUiThread(new SplashLoadedTask(this));
    }

    @Override
    public void onAdExposure() {
        activity.runOnUiThread(new SplashExposureTask(this));
    }

    @Override
    public void onAdFailed(AdError adError) {
        activity.runOnUiThread(new SplashFailedTask(this, adError));
    }
}
