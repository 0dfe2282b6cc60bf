package com.obdavex.Widget.subscription;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.Dlna.service.manager.DlnaServiceHolder;
import com.obdavex.Widget.control.registry.DeviceItem;
import com.obdavex.Widget.control.registry.DeviceRegistry;
import com.obdavex.Widget.control.util.TimeUtil;

import f.c.a.h.q.c_2;
import f.c.a.h.q.k;
import f.c.a.j.d_2;

/**
 * purpose: 订阅回调
 */
public class SubscriptionCallback extends f.c.a.j.a_2 {
    private SubscriptionListener listener;

    @Override
    public void c(d_2 subscription, f.c.a.h.q.g request) {
    }

    @Override
    public void d(d_2 subscription, k device) {
        handleRemoved(device);
    }

    @Override
    public void e(d_2 subscription, k device, Exception e) {
        String error = StringDecoder.decrypt("") + device.o();
        handleRemoved(device);
    }

    @Override
    public void f(d_2 subscription, k device) {
    }

    @Override
    public void h(d_2 subscription, k device) {
        handleAdded(device);
    }

    private void handleAdded(c_2 device) {
        StringDecoder.decrypt("");

        if (!device.getType().equals(DlnaServiceHolder.DEVICE_TYPE)) {
            StringDecoder.decrypt("");
            return;
        }

        if (TimeUtil.isNotNull(listener)) {
            DeviceItem item = new DeviceItem(device);
            DeviceRegistry.getInstance().add(item);
            listener.onAdded(item);
        }
    }

    public void handleRemoved(c_2 device) {
        StringDecoder.decrypt("");
        if (TimeUtil.isNotNull(listener)) {
            DeviceItem item = DeviceRegistry.getInstance().findByDevice(device);
            if (item != null) {
                DeviceRegistry.getInstance().remove(item);
                listener.onRemoved(item);
            }
        }
    }

    public void setListener(SubscriptionListener listener) {
        this.listener = listener;
    }
}
