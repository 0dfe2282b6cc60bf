package com.obdavex.Widget.registry;

/**
 * purpose: 供应者接口, 用于获取某个实例
 */
public interface Supplier<T> {
    T get();
}
