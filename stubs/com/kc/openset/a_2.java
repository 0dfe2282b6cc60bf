// Plain stand-in for the OpenSet ad SDK (com.kc.openset, not served): the banner ad. It loads no ad and answers each request with its error callback.
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 s() {
        return instance;
    }

    /** Sets the banner's height to width ratio. */
    public void u(double ratio) {
    }

    /** Shows a banner in the container: there is none, so the listener hears an error. */
    public void v(Activity activity, String posId, FrameLayout container, h listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NoAd.CODE, NoAd.MESSAGE));
    }

    /** Releases the banner. */
    public void o() {
    }
}
