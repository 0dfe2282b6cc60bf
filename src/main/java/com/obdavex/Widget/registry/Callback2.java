package com.obdavex.Widget.registry;

/**
 * purpose: 订阅回调标记接口
 */
public interface Callback2<T> {
}
