// Plain stand-in for the OpenSet ad SDK (com.kc.openset, not served): the native (information-flow) ad. It loads no ad and answers each request with its error callback.
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class e_2 {
    private static final e_2 instance = new e_2();

    public static e_2 u() {
        return instance;
    }

    /** Loads native ads of the given size: there are none, so the listener hears an error. */
    public void y(Activity activity, int width, int height, String posId, int count, f_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NoAd.CODE, NoAd.MESSAGE));
    }

    /** Releases the native ads. */
    public void q() {
    }
}
