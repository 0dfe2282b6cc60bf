package com.obdavex.Widget.registry;

import f.c.a.h.q.c_2;

/**
 * purpose: 封装DLNA设备及其选中状态
 */
public class DeviceItem implements Holder<c_2> {
    private c_2 device;
    private boolean selected;

    public DeviceItem(c_2 device) {
        this.device = device;
    }

    @Override
    public c_2 get() {
        return device;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
