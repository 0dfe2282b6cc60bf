/*
 * Rewarded variant of the sequential loader. Each unit is loaded by ad type, and an error moves on
 * to the next unit, reaching the listener only when shouldNotify allows it. A ready unit is
 * reported at once and starts no further unit.
 */
package mobi.oneway.export.loader.sequential;

import java.util.List;

import mobi.oneway.export.adunit.AdUnit;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.ErrorCode;
import mobi.oneway.export.listener.AdListener;

public class SequentialRewardedLoader extends SequentialLoaderBase<AdListener> {
    public SequentialRewardedLoader(AdType adType, List<AdUnit> adUnits) {
        super(adType, adUnits);
    }

    @Override
    public void onError(String placement, ErrorCode errorCode, String message) {
        // advance runs before the check, so the next unit is already started before the listener
        // can hear this error.
        advance(placement);
        if (shouldNotify(placement) && listener != null) {
            listener.onError(errorCode, message);
        }
    }

    @Override
    public void onReady(String placement) {
        // Records the success so a later error from this placement still passes shouldNotify.
        onAdLoaded(placement);
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    protected void loadAdUnit(AdUnit adUnit) {
        adUnit.load(getAdType());
    }
}
