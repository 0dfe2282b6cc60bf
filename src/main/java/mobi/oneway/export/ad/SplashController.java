package mobi.oneway.export.ad;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

import mobi.oneway.export.AdManager.SplashAd;
import mobi.oneway.export.enums.ErrorCode;
import mobi.oneway.export.listener.SplashListener;
import mobi.oneway.export.util.CountdownTimer;
import mobi.oneway.export.util.MainThread;

/**
 * 开屏广告控制器，提供开屏展现
 */
public class SplashController {
    private SplashAd ad;

    public SplashController(String placement) {
        this.ad = new SplashAd(placement);
    }

    /**
     * 展现开屏广告
     * 
     * @param activity 展现广告的Activity
     * @param container 展现广告的容器
     * @param listener 事件监听器
     * @param timeout 开屏广告等待超时，单位毫秒
     */
    public void showSplash(final Activity activity, final ViewGroup container, final SplashListener listener, final long timeout) {
        AdChecker.check();
        final AtomicBoolean started = new AtomicBoolean();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                started.set(true);
                ad.show(activity, container, listener, timeout);
            }
        };
        // The timer starts together with the posted show task. When it fires before that task has
        // run, the listener gets SHOW_ERROR and the show task is removed from the queue; once the
        // show has started, the timer does nothing. The listener must not be null.
        MainThread.getInstance().post(runnable);
        new CountdownTimer(new CountdownTimer.TimeoutListener() {
            @Override
            public void timeout() {
                if (started.get()) return;
                listener.onError(ErrorCode.SHOW_ERROR, "Show splash ad timeout");
                MainThread.getInstance().remove(runnable);
            }
        }, timeout).start();
    }
}
