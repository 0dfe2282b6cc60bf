/*
 * Wraps a discovered jupnp Device so it can be passed around as a Holder with a selected flag.
 * Equality is object identity, since equals is not overridden.
 */
package com.obdavex.Widget.registry;

import org.jupnp.model.meta.Device;

/**
 * purpose: 封装DLNA设备及其选中状态
 */
public class DeviceItem implements Holder<Device> {
    private Device device;
    private boolean selected;

    public DeviceItem(Device device) {
        this.device = device;
    }

    @Override
    public Device get() {
        return device;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
