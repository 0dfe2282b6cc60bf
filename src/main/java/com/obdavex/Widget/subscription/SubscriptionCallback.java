/*
 * Turns jupnp registry events into DeviceRegistry updates and SubscriptionListener notifications.
 * Added remote devices pass through handleAdded, which keeps only those whose type equals
 * DlnaServiceHolder.DEVICE_TYPE. Removals and failed discoveries both go through handleRemoved,
 * while local devices and discovery starts are ignored. The registry is touched only while a
 * listener is set, so devices seen before setListener are never recorded.
 */
package com.obdavex.Widget.subscription;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.Dlna.service.manager.DlnaServiceHolder;
import com.obdavex.Widget.registry.DeviceItem;
import com.obdavex.Widget.registry.DeviceRegistry;
import com.obdavex.Widget.control.util.TimeUtil;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

/**
 * purpose: 订阅回调
 */
public class SubscriptionCallback extends DefaultRegistryListener {
    private SubscriptionListener listener;

    @Override
    public void localDeviceAdded(Registry registry, LocalDevice device) {
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        handleRemoved(device);
    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception e) {
        String error = StringDecoder.decrypt("") + device.getDisplayString();
        // A failed discovery is handled exactly like a removal.
        handleRemoved(device);
    }

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        handleAdded(device);
    }

    private void handleAdded(Device device) {
        StringDecoder.decrypt("");

        if (!device.getType().equals(DlnaServiceHolder.DEVICE_TYPE)) {
            StringDecoder.decrypt("");
            return;
        }

        // Without a listener the device is not recorded either, so its later removal finds nothing
        // to drop.
        if (TimeUtil.isNotNull(listener)) {
            DeviceItem item = new DeviceItem(device);
            DeviceRegistry.getInstance().add(item);
            listener.onAdded(item);
        }
    }

    public void handleRemoved(Device device) {
        StringDecoder.decrypt("");
        if (TimeUtil.isNotNull(listener)) {
            DeviceItem item = DeviceRegistry.getInstance().findByDevice(device);
            // Devices never added, including those of other types, produce no callback.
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
