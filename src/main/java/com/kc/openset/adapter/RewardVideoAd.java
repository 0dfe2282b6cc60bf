/*
 * Connects a rewarded-video flow to tracking and the caller's callbacks. showRewardVideo passes
 * the app id, key and reward id to a_2.F(), then registers an anonymous b_2 whose callbacks each
 * send a tracking report tagged with channel and forward to the caller's AdListener and
 * AdResultCallback. The caller's rewardCallback string serves both as the id in tracking reports
 * and as the source of the reward key. userId, set through the chainable setUserId, is read when a
 * callback runs rather than when the show starts.
 */
package com.kc.openset.adapter;

import android.app.Activity;

import com.kc.openset.AdListener;
import com.kc.openset.callback.AdResultCallback;
import com.kc.openset.common.DeviceConfig;
import com.kc.openset.common.TrackingReporter;
import com.kc.openset.util.AdLogger;
import com.kc.openset.util.AdUtils;
import com.callarex.ad.a_2;
import com.callarex.ad.c.b_2;

import java.util.HashMap;

public class RewardVideoAd {
    public String userId;
    /**
     * Channel tag sent with every tracking report and passed to onSuccess.
     */
    public String channel = "feima";

    public RewardVideoAd setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void release() {
        a_2.F().O();
    }

    /**
     * 拉取激励广告
     */
    public void showRewardVideo(final Activity activity, final boolean needReward, final String rewardCallback, final String rewardId, final String platformCode, final AdListener adListener, final AdResultCallback adResultCallback) {
        a_2.F().H(activity.getApplicationContext(), DeviceConfig.appId, rewardId, DeviceConfig.appKey);
        a_2.F().N("yes");
        a_2.F().I(activity, new b_2() {
            @Override
            public void a(HashMap<String, String> hashMap) {

            }

            @Override
            public void e() {
                // With needReward, the user id is appended only when it is non-null and non-empty;
                // for rewardCallback "cb" and userId "42" the reported string is "cb?userId=42",
                // and with an empty userId it stays "cb".
                if (needReward) {
                    String url = rewardCallback;
                    if (userId != null && !userId.equals("")) {
                        url += "?userId=" + userId;
                    }
                    TrackingReporter.reportReward("https://api.sdkserver.example/reward/input/", url);
                }
                TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/request_success", activity, rewardCallback, platformCode, 4, channel);
                // Success reaches the result callback before the listener sees onLoad.
                adResultCallback.onSuccess(channel);
                adListener.onLoad();
            }

            @Override
            public void b(String s) {
                // The failure message s is sent as the error detail, while the listener gets the
                // fixed code "fm".
                TrackingReporter.reportError("http://track.sdkserver.example/error/log", activity, rewardCallback, platformCode, 4, channel, s);
                AdLogger.error("showRewardVodeoError", "code:FM---message:" + s);
                adListener.onFailed("fm", s);
                adResultCallback.onFailure();
            }

            @Override
            public void c() {
                TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/imp", activity, rewardCallback, platformCode, 4, channel);
                adListener.onShow();
                adListener.onVideoStart();
            }

            @Override
            public void d() {
                // The reward callback fires before the close tracking report and onClose, and both
                // use the same key resolved from rewardCallback.
                adListener.onReward(AdUtils.resolveKey(rewardCallback));
                TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/close", activity, rewardCallback, platformCode, 4, channel);
                adListener.onClose(AdUtils.resolveKey(rewardCallback));
            }

            @Override
            public void f(long l) {
                TrackingReporter.reportEvent("http://track.sdkserver.example/track/event/click", activity, rewardCallback, platformCode, 4, channel);
                adListener.onClick();
            }

            @Override
            public void g(String s) {
                // Unlike b, this only forwards to onError with the code "FM" and sends no tracking
                // report or result callback.
                adListener.onError("FM", s);
            }

            @Override
            public void onVideoPlayComplete() {
                adListener.onVideoEnd(AdUtils.resolveKey(rewardCallback));
            }

            @Override
            public void onVideoPlayStart() {

            }
        });
    }

    public static String getUserId(RewardVideoAd ad){
        return ad.userId;
    }

    public static String getChannel(RewardVideoAd ad){
        return ad.channel;
    }
}
