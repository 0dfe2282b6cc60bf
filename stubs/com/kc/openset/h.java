// Plain stand-in for the OpenSet ad SDK (com.kc.openset, not served): the listener of splash, banner and interstitial ads (members as the app calls them).
package com.kc.openset;

public interface h {
    void onError(String code, String message);

    void b(String code, String message);

    void onClose();

    void onClick();

    void onShow();
}
