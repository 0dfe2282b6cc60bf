/*
 * Rewarded variant of the timed loader. Each callback records its placement before asking the base
 * class whether to tell the listener. onReady reports only once every placement has responded.
 * onError reports only when all have responded and none loaded; if one did, the base class sends
 * ready itself. After a timeout neither path reports, leaving the timer's result.
 */
package mobi.oneway.export.loader.timed;

import java.util.List;

import mobi.oneway.export.adunit.AdUnit;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.ErrorCode;
import mobi.oneway.export.listener.AdListener;

public class RewardedTimedLoader extends TimedAdLoader<AdListener> {
    public RewardedTimedLoader(AdType adType, List<AdUnit> adUnits) {
        super(adType, adUnits);
    }

    @Override
    public void onError(String placement, ErrorCode errorCode, String message) {
        markResponded(placement);
        if (shouldNotifyError() && listener != null) {
            listener.onError(errorCode, message);
        }
    }

    @Override
    public void onReady(String placement) {
        markLoaded(placement);
        if (shouldNotifyReady() && listener != null) {
            listener.onReady();
        }
    }

    @Override
    protected void notifyReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    protected void notifyError(String message) {
        if (listener != null) {
            // Reached only from the timeout path in the base class, so the code is always
            // LOAD_ERROR.
            listener.onError(ErrorCode.LOAD_ERROR, message);
        }
    }

    @Override
    protected void loadAds() {
        // Starts every unit without waiting, and responses arrive through onReady and onError.
        for (AdUnit adUnit : getAdUnits()) {
            adUnit.load(getAdType());
        }
    }
}
