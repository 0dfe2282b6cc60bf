/*
 * Base for ad loaders. It stores the ad type, the ad units and the placements derived from them at
 * construction, plus a user-facing listener of type T. Subclasses implement load and the
 * LoadCallback methods and set the loaded flag through setLoaded.
 */
package mobi.oneway.export.loader;

import java.util.List;

import mobi.oneway.export.adunit.AdUnit;
import mobi.oneway.export.adunit.AdUnitUtils;
import mobi.oneway.export.enums.AdType;

/**
 * 广告请求器抽象基类
 * 
 * @param <T> 面向用户的加载器回调事件，比如AdListener,SplashListener
 */
public abstract class AdLoaderBase<T> implements LoadCallback {
    private AdType adType;
    private List<AdUnit> adUnits;
    /**
     * Computed once in the constructor, and the sequential loaders look up a placement's position
     * in it.
     */
    private List<String> placements;
    /**
     * False until a subclass calls setLoaded(true).
     */
    private boolean loaded;
    /**
     * Null until setListener is called, and the shown subclasses check it for null before every
     * call.
     */
    protected T listener;

    protected AdLoaderBase(AdType adType, List<AdUnit> adUnits) {
        this.adType = adType;
        this.adUnits = adUnits;
        this.placements = AdUnitUtils.getPlacements(adUnits);
    }

    protected List<AdUnit> getAdUnits() {
        return adUnits;
    }

    public void setListener(T listener) {
        this.listener = listener;
    }

    /**
     * 开始进行广告请求
     */
    public abstract void load();

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    protected List<String> getPlacements() {
        return placements;
    }

    protected AdType getAdType() {
        return adType;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
