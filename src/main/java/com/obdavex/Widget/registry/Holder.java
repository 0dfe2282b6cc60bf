package com.obdavex.Widget.registry;

/**
 * purpose: 持有者接口, 用于持有设备
 */
public interface Holder<T> {
    T get();
}
