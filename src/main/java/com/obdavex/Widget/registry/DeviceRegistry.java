/*
 * Keeps the shared list of device wrappers that SubscriptionCallback fills and drains as devices
 * appear and vanish. The list can be null after clear or setItems, so add, findByDevice and remove
 * test it first.
 */
package com.obdavex.Widget.registry;

import androidx.annotation.Nullable;

import com.obdavex.Widget.control.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.jupnp.model.meta.Device;

/**
 * purpose: 设备清单 注册管理类，用于管理发现的所有DLNA设备集合的类
 */
public class DeviceRegistry {
    private static DeviceRegistry instance;
    private Collection<DeviceItem> items = new ArrayList<>();

    public static DeviceRegistry getInstance() {
        if (TimeUtil.isNull(instance)) {
            instance = new DeviceRegistry();
        }
        return (instance);
    }

    public void add(DeviceItem item) {
        if (items == null)
            items = new ArrayList<>();
        items.add(item);
    }

    /**
     * The next getInstance builds a new registry with an empty list. A held reference to the old
     * instance still works, and its add starts a new list.
     */
    public void clear() {
        items = null;
        instance = null;
    }

    @Nullable
    public DeviceItem findByDevice(Device device) {
        if (items == null)
            return null;
        synchronized (items) {
            for (DeviceItem renderer : items) {
                Device item = renderer.get();
                // Matches by Device.equals and returns the first wrapper found, or null.
                if (item != null && item.equals(device))
                    return renderer;
            }
            return null;
        }
    }

    @Nullable
    public Collection<DeviceItem> getItems() {
        return items;
    }

    public void remove(DeviceItem droppedItem) {
        if (items == null)
            return;
        // Removal uses the wrapper's identity, so pass the instance returned by findByDevice.
        items.remove(droppedItem);
    }

    public void setItems(Collection<DeviceItem> items) {
        this.items = items;
    }
}
