/*
 * Process-wide holder for the DLNA side. setUpnpService takes the bound service, passes its
 * control point to ControllerHolder and routes registry device events through one
 * SubscriptionCallback to the screen's listener. setSelectedDevice tracks one chosen renderer, and
 * release undoes all of it.
 */
package com.obdavex.Widget.Dlna.service.manager;

import com.obdavex.Widget.Dlna.service.ClingUpnpService;
import com.obdavex.Widget.control.util.TimeUtil;
import com.obdavex.Widget.registry.ControllerHolder;
import com.obdavex.Widget.registry.DeviceItem;
import com.obdavex.Widget.registry.DeviceRegistry;
import com.obdavex.Widget.registry.Holder;
import com.obdavex.Widget.registry.Supplier;
import com.obdavex.Widget.subscription.SubscriptionCallback;
import com.obdavex.Widget.subscription.SubscriptionListener;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.DeviceType;
import org.jupnp.model.types.ServiceType;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDAServiceType;

/**
 * purpose: dlna服务管理类, 持有绑定的服务、控制器与选中的设备
 */
public class DlnaServiceHolder {
    /**
     * UPnP types of a media renderer and of its transport and volume services.
     */
    public static final DeviceType DEVICE_TYPE = new UDADeviceType("MediaRenderer");
    public static final ServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
    public static final ServiceType RENDERING_CONTROL = new UDAServiceType("RenderingControl");

    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static DlnaServiceHolder instance;
    private ClingUpnpService upnpService;
    private DeviceItem selectedDevice;
    private final SubscriptionCallback registryListener = new SubscriptionCallback();

    public static DlnaServiceHolder getInstance() {
        if (TimeUtil.isNull(instance)) {
            instance = new DlnaServiceHolder();
        }
        return instance;
    }

    public Supplier getControllerSupplier() {
        return ControllerHolder.getInstance();
    }

    public Holder getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(DeviceItem device) {
        if (TimeUtil.isNotNull(selectedDevice)) {
            // The old device is unmarked first, so at most one device carries the selected flag.
            selectedDevice.setSelected(false);
        }
        selectedDevice = device;
        device.setSelected(true);
    }

    public void setUpnpService(ClingUpnpService service, SubscriptionListener listener) {
        upnpService = service;
        // The listener is set before the callback joins the registry, so the first events already
        // have a receiver.
        registryListener.setListener(listener);
        ControllerHolder.getInstance().setController(service.getControlPoint());
        service.getRegistry().addListener(registryListener);
        // Devices found before this call are replayed through the same callback, so the listener
        // sees them as if just added.
        for (RemoteDevice device : service.getRegistry().getRemoteDevices()) {
            registryListener.remoteDeviceAdded(service.getRegistry(), device);
        }
    }

    public void release() {
        if (TimeUtil.isNotNull(upnpService)) {
            upnpService.getRegistry().removeListener(registryListener);
            upnpService = null;
        }
        registryListener.setListener(null);
        ControllerHolder.getInstance().setController(null);
        // Also empties the shared device registry and drops the selection, so a later
        // setUpnpService starts with no devices.
        DeviceRegistry.getInstance().clear();
        selectedDevice = null;
    }
}
