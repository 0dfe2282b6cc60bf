/*
 * Wraps one rewarded ad. The constructor runs AdChecker.check, then posts a main-thread task that
 * creates the RewardedAd and starts loading it with the caller's listener. Until that task has
 * run, isReady returns false and the show methods do nothing.
 */
package mobi.oneway.export.ad;

import android.app.Activity;

import mobi.oneway.export.AdManager.RewardedAd;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.listener.RewardListener;
import mobi.oneway.export.util.MainThread;

/**
 * 激励视频广告控制器
 */
public class AdController {
    private RewardedAd ad;
    private final AdType adType = AdType.rewarded;

    public AdController(Activity activity, final String placement, final RewardListener listener) {
        AdChecker.check();
        // The ad is created inside the posted task, so the ad field is still null when the
        // constructor returns.
        MainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ad = new RewardedAd(adType, placement);
                ad.load(activity, listener);
            }
        });
    }

    /**
     * 广告是否已经准备就绪
     * 
     * @return 广告是否准备就绪
     */
    public boolean isReady() {
        // A null ad means the posted creation task has not run yet, so the ad is reported as not
        // ready.
        return ad == null ? false : ad.isReady();
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        MainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The null check lets destroy run even when no ad was ever created.
                if (ad != null) {
                    ad.destroy();
                }
            }
        });
    }

    /**
     * 显示广告
     * 
     * @param activity 显示广告所在的Activity
     */
    public void show(Activity activity) {
        // Passes a null placement, leaving the choice of placement to RewardedAd.show.
        showWithPlacement(activity, null);
    }

    /**
     * 显示广告
     * 
     * @param activity 显示广告所在的Activity
     * @param placement 广告点位
     */
    public void showWithPlacement(Activity activity, String placement) {
        // Calls made before the creation task has run are dropped silently rather than queued.
        if (ad != null) {
            ad.show(activity, placement);
        }
    }
}
