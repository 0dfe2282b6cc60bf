/*
 * Receives each DLNA device wrapper as SubscriptionCallback adds it to or removes it from
 * DeviceRegistry.
 */
package com.obdavex.Widget.subscription;

import com.obdavex.Widget.registry.Holder;

/**
 * purpose: 订阅设备添加或者移除的监听接口
 */
public interface SubscriptionListener {
    void onAdded(Holder device);

    void onRemoved(Holder device);
}
