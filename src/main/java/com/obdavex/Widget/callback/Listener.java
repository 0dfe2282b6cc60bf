/*
 * Callback contract that receives an ActionResult on success or on failure.
 */
package com.obdavex.Widget.callback;

import com.obdavex.Widget.registry.ActionResult;

/**
 * purpose: 监听器回调抽象
 */
public interface Listener<T> {
    void onSuccess(ActionResult<T> result);
    void onFailure(ActionResult<T> result);
}
