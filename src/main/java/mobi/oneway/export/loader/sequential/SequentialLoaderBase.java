/*
 * Loads ad units one at a time in list order. load starts the first unit, and advance starts the
 * next only the first time a given placement responds and only while units remain. Two maps record
 * which placements have responded and which loaded. shouldNotify lets an error through only for
 * the last placement or one that already loaded, so earlier failures just move on.
 */
package mobi.oneway.export.loader.sequential;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.oneway.export.adunit.AdUnit;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.loader.AdLoaderBase;

/**
 * 顺序加载器基类
 */
abstract class SequentialLoaderBase<T> extends AdLoaderBase<T> {
    private Map<String, Boolean> respondedPlacements = new HashMap<>();
    private Map<String, Boolean> loadedPlacements = new HashMap<>();
    /**
     * Position in getAdUnits of the unit most recently started.
     */
    private int index;

    public SequentialLoaderBase(AdType adType, List<AdUnit> adUnits) {
        super(adType, adUnits);
    }

    private void markResponded(String placement) {
        respondedPlacements.put(placement, true);
    }

    private boolean isResponded(String placement) {
        Boolean responded = respondedPlacements.get(placement);
        return responded == null ? false : responded;
    }

    private boolean isLast(String placement) {
        // lastIndexOf makes the last occurrence count for a duplicate placement. An unknown
        // placement gives -1, which counts as last only for an empty list.
        int position = getPlacements().lastIndexOf(placement);
        return position == getAdUnits().size() - 1;
    }

    private boolean isPlacementLoaded(String placement) {
        Boolean loaded = loadedPlacements.get(placement);
        return loaded == null ? false : loaded;
    }

    @Override
    public void load() {
        index = 0;
        reset();
        // reset has already zeroed index. An empty unit list makes get(0) throw
        // IndexOutOfBoundsException.
        loadAdUnit(getAdUnits().get(index));
    }

    /**
     * 已加载的广告单元
     * 
     * @param placement
     */
    protected void onAdLoaded(String placement) {
        // Marking the placement as responded here keeps a later callback for it from advancing the
        // chain.
        markResponded(placement);
        loadedPlacements.put(placement, true);
        setLoaded(true);
    }

    /**
     * 加载广告单元
     * 
     * @param adUnit
     */
    protected abstract void loadAdUnit(AdUnit adUnit);

    /**
     * 广告单元响应后，尝试开始进行下一个广告单元的加载
     * 
     * @param placement
     */
    protected void advance(String placement) {
        int end = getAdUnits().size();
        // Example with units A, B, C and index 0: A's first error sets index to 1 and loads B. A
        // repeated error from A finds it already responded and does not start C.
        if (!isResponded(placement)) {
            // With index already at the last unit, nothing more is started.
            if (index < (end - 1)) {
                loadAdUnit(getAdUnits().get(++index));
            }
        }
        markResponded(placement);
    }

    protected void reset() {
        respondedPlacements.clear();
        loadedPlacements.clear();
        index = 0;
        setLoaded(false);
    }

    protected boolean shouldNotify(String placement) {
        return isLast(placement) || isPlacementLoaded(placement);
    }
}
