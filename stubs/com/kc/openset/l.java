package com.kc.openset;

import android.content.Context;

import com.kc.openset.z.a_2;

/**
 * Plain stand-in for the OpenSet ad SDK's entry point (not served). It starts no SDK and
 * reaches no ad server, so its init listener is never answered.
 */
public class l {

    private static final l instance = new l();

    public static l e() {
        return instance;
    }

    public void f(Context context, String appKey, a_2 listener) {
    }
}
