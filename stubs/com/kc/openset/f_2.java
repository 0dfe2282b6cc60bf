// Plain stand-in for the OpenSet ad SDK (com.kc.openset, not served): the native ad listener (members as the app calls them).
package com.kc.openset;

import android.view.View;

import java.util.List;

public interface f_2 {
    void loadSuccess(List<View> views);

    void onError(String code, String message);

    void b(String code, String message);

    void onShow(View view);

    void onClick(View view);

    void e(View view);

    void d(View view);

    void onClose(View view);

    void c(View view, String code, String message);
}
