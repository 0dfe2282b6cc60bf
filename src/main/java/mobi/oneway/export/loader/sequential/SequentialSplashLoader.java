/*
 * Splash variant of the sequential loader. Each unit gets the weakly held activity, the container,
 * this loader as callback and the timeout. Success is only recorded, since SplashListener has no
 * ready callback. Errors follow the sequential rule unless CountdownTimer reports a timeout, when
 * they go straight to the listener and no further unit is tried.
 */
package mobi.oneway.export.loader.sequential;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

import mobi.oneway.export.adunit.AdUnit;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.ErrorCode;
import mobi.oneway.export.listener.SplashListener;
import mobi.oneway.export.util.CountdownTimer;

/**
 * 顺序开屏广告加载器
 */
public class SequentialSplashLoader extends SequentialLoaderBase<SplashListener> {
    /**
     * Held weakly so the loader does not keep the activity alive. get() can then return null, and
     * that null is passed to loadSplash.
     */
    private WeakReference<Activity> activityRef;
    private ViewGroup container;
    private long timeout;

    public SequentialSplashLoader(List<AdUnit> adUnits, Activity activity, ViewGroup container, long timeout) {
        super(AdType.splash, adUnits);
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        this.timeout = timeout;
    }

    @Override
    public void onError(String placement, ErrorCode errorCode, String message) {
        // 已超时则不再加载下一个广告单元，直接回调错误
        if (CountdownTimer.isTimeout() && listener != null) {
            listener.onError(errorCode, message);
            return;
        }
        advance(placement);
        if (shouldNotify(placement) && listener != null) {
            listener.onError(errorCode, message);
        }
    }

    /**
     * 开屏监听器没有onReady回调，这里只记录加载成功
     */
    @Override
    public void onReady(String placement) {
        // Marking it loaded makes shouldNotify pass for any later error from this placement.
        onAdLoaded(placement);
    }

    @Override
    protected void loadAdUnit(AdUnit adUnit) {
        adUnit.loadSplash(activityRef.get(), container, this, timeout);
    }
}
