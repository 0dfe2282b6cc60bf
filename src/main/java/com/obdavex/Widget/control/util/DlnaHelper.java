/*
 * Reaches DLNA control objects through the DlnaServiceHolder singleton. The control point comes
 * from its controller supplier, and services are searched on its currently selected device. Both
 * methods return null when the holder has nothing set, so callers must check the result.
 */
package com.obdavex.Widget.control.util;

import androidx.annotation.Nullable;

import com.obdavex.Widget.Dlna.service.manager.DlnaServiceHolder;
import com.obdavex.Widget.registry.Holder;
import com.obdavex.Widget.registry.Supplier;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.ServiceType;

/**
 * purpose: dlna设备控制操作管理类
 */
public class DlnaHelper {

    @Nullable
    public static ControlPoint getController() {
        Supplier supplier = DlnaServiceHolder.getInstance().getControllerSupplier();
        if (TimeUtil.isNull(supplier)) {
            return null;
        }
        return (ControlPoint) supplier.get();
    }

    @Nullable
    public static Service findService(ServiceType serviceType) {
        Holder holder = DlnaServiceHolder.getInstance().getSelectedDevice();
        if (TimeUtil.isNull(holder)) {
            return null;
        }
        // The holder content is cast to a jupnp Device, so the selected holder must wrap a Device;
        // the lookup matches on serviceType.
        return ((Device) holder.get()).findService(serviceType);
    }
}
