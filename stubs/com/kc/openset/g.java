// Plain stand-in for the OpenSet ad SDK (com.kc.openset, not served): the interstitial ad. It loads no ad and answers each request with its error callback.
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class g {
    private static final g instance = new g();

    public static g r() {
        return instance;
    }

    /** Shows an interstitial: there is none, so the listener hears an error. */
    public void s(Activity activity, String posId, h listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NoAd.CODE, NoAd.MESSAGE));
    }

    /** Releases the interstitial. */
    public void n() {
    }
}
