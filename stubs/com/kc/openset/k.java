// Plain stand-in for the OpenSet ad SDK (com.kc.openset, not served): the rewarded video ad. It loads no ad and answers each request with its error callback, so no reward is ever granted.
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class k {
    private static final k instance = new k();

    public static k w() {
        return instance;
    }

    /** Loads a rewarded video: there is none, so the listener hears an error. */
    public void y(Activity activity, String posId, p listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NoAd.CODE, NoAd.MESSAGE));
    }

    /** Shows the loaded rewarded video: none is ever loaded. */
    public void A(Activity activity) {
    }

    /** Releases the rewarded video. */
    public void r() {
    }
}
