// Plain stand-in for the OpenSet ad SDK (com.kc.openset, not served): the splash ad. It loads no ad and answers each request with its error callback, so the app goes on as it does without one.
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class m {
    private static final m instance = new m();

    public static m u() {
        return instance;
    }

    /** Shows a splash ad in the container: there is none, so the listener hears an error. */
    public void y(Activity activity, FrameLayout container, String posId, h listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NoAd.CODE, NoAd.MESSAGE));
    }

    /** Releases the splash ad. */
    public void q() {
    }
}
