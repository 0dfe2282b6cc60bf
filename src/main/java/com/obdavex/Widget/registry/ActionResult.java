package com.obdavex.Widget.registry;

/**
 * purpose: 订阅回调标记接口
 */
public interface ActionResult<T> {
}
