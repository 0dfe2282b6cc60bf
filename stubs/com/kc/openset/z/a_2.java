package com.kc.openset.z;

/**
 * Stand-in for the OpenSet ad SDK's init listener (not served): only the members the app calls.
 */
public interface a_2 {

    void onSuccess();

    void onError(String message);
}
