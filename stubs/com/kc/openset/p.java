// Plain stand-in for the OpenSet ad SDK (com.kc.openset, not served): the rewarded video listener (members as the app calls them; a = reward, c = close, d = video end).
package com.kc.openset;

public interface p {
    void onLoad();

    void onError(String code, String message);

    void onVideoStart();

    void onClick();

    void onShow();

    void a(String key);

    void c(String key);

    void d(String key);

    void b(String code, String message);
}
