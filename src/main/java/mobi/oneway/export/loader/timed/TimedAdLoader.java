/*
 * Loads all ad units in parallel under one deadline. load resets per-placement state and arms a
 * java.util.Timer, then the subclass starts every unit. Two concurrent maps keyed by placement
 * track which units responded and which loaded. The subclass marks them and asks shouldNotifyReady
 * or shouldNotifyError, which settle the result and cancel the timer once every placement has
 * responded. If the timer fires first, onTimeout reports on the main thread instead, and the early
 * paths stay silent.
 */
package mobi.oneway.export.loader.timed;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import mobi.oneway.export.AdManager;
import mobi.oneway.export.adunit.AdUnit;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.loader.AdLoaderBase;
import mobi.oneway.export.log.Logger;
import mobi.oneway.export.util.MainThread;

public abstract class TimedAdLoader<T> extends AdLoaderBase<T> {
    /**
     * Ten seconds by default. It is replaced by AdManager's load timeout only when that is
     * positive, so 0 or a negative value keeps ten seconds.
     */
    private long timeoutMillis = 10000;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Keys come from the placements at construction, and a callback for any other placement adds a
     * new key.
     */
    private Map<String, Boolean> loadedPlacements;
    private Map<String, Boolean> respondedPlacements;
    /**
     * Written on the Timer's own thread and read from whatever thread delivers unit callbacks.
     */
    private volatile boolean timedOut;

    public TimedAdLoader(AdType adType, List<AdUnit> adUnits) {
        super(adType, adUnits);
        long timeout = AdManager.getInstance().getLoadTimeout();
        if (timeout > 0) {
            timeoutMillis = timeout;
        }
        // 初始化已加载以及已响应的占位符
        this.loadedPlacements = new ConcurrentHashMap<>();
        this.respondedPlacements = new ConcurrentHashMap<>();
        // Every placement starts as false, so allResponded waits for all. With placements a and b,
        // a response from a alone still leaves allResponded false.
        this.resetPlacements(getPlacements());
    }

    private void onTimeout() {
        Logger.debug("load ad timeout");
        // 标记超时状态，防止超时后广告单元的回调再次通知
        timedOut = true;
        cancelTimer();
        // anyLoaded is evaluated when the main-thread task runs, so a unit that loaded just after
        // the deadline still counts as ready.
        MainThread.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (anyLoaded()) {
                    setLoaded(true);
                    notifyReady();
                } else {
                    setLoaded(false);
                    notifyError("load ad timeout");
                }
            }
        });
    }

    private boolean anyLoaded() {
        for (Map.Entry<String, Boolean> entry : loadedPlacements.entrySet()) {
            if (entry.getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for an empty map, so a loader with no placements settles on its first callback.
     */
    private boolean allResponded() {
        for (Map.Entry<String, Boolean> entry : respondedPlacements.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void load() {
        // Resetting before loadAds means callbacks that arrive while units are still being started
        // see cleared maps and an armed timer.
        reset();
        this.loadAds();
    }

    protected void markLoaded(String placement) {
        loadedPlacements.put(placement, true);
        respondedPlacements.put(placement, true);
    }

    protected void resetPlacements(List<String> placements) {
        if (placements == null) {
            return;
        }
        for (String placement : placements) {
            loadedPlacements.put(placement, false);
            respondedPlacements.put(placement, false);
        }
    }

    protected void markResponded(String placement) {
        respondedPlacements.put(placement, true);
    }

    protected void reset() {
        setLoaded(false);
        for (Map.Entry<String, Boolean> entry : loadedPlacements.entrySet()) {
            loadedPlacements.put(entry.getKey(), false);
        }
        for (Map.Entry<String, Boolean> entry : respondedPlacements.entrySet()) {
            respondedPlacements.put(entry.getKey(), false);
        }
        // A new deadline is armed only when no timer is pending. A second load before the deadline
        // keeps the old one, while one after a timeout or an early result re-arms and clears
        // timedOut.
        if (timer == null) {
            timedOut = false;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    onTimeout();
                }
            };
            timer = new Timer();
            // One-shot schedule that fires a single time after timeoutMillis.
            timer.schedule(timerTask, timeoutMillis);
        }
    }

    /**
     * 有广告单元加载成功，通知就绪
     */
    protected abstract void notifyReady();

    /**
     * 没有广告单元加载成功，回调错误信息
     * 
     * @param message
     */
    protected abstract void notifyError(String message);

    /**
     * 加载所有广告单元
     */
    protected abstract void loadAds();

    /**
     * 所有广告单元都已响应，并且没有超时
     * 
     * @return boolean
     */
    protected boolean shouldNotifyReady() {
        // Example: with a loaded and b not yet responded this returns false. The later callback
        // from b settles the result.
        if (allResponded() && !timedOut) {
            cancelTimer();
            setLoaded(true);
            return true;
        }
        return false;
    }

    /**
     * 没有任何占位符成功加载广告，且没有超时
     * 
     * @return boolean
     */
    protected boolean shouldNotifyError() {
        if (timedOut) {
            return false;
        }
        if (allResponded()) {
            cancelTimer();
            // Sends ready here and returns false, so the caller reports no error. Example: a
            // loaded, then b fails, and the listener gets onReady from this branch.
            if (anyLoaded()) {
                setLoaded(true);
                notifyReady();
            } else {
                return true;
            }
        }
        return false;
    }
}
