package com.obdavex.Widget.callback;

import com.obdavex.Widget.registry.Callback2;

/**
 * purpose: 监听器回调抽象
 */
public interface Listener<T> {
    void onAdded(Callback2<T> subscription);
    void onRemoved(Callback2<T> subscription);
}
