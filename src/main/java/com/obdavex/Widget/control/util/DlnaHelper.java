package com.obdavex.Widget.control.util;

import androidx.annotation.Nullable;

import com.obdavex.Widget.Dlna.service.manager.DlnaServiceHolder;
import com.obdavex.Widget.control.registry.Holder;
import com.obdavex.Widget.control.registry.Supplier;

import f.c.a.g.b_2;
import f.c.a.h.q.c_2;
import f.c.a.h.q.n;
import f.c.a.h.u.x;

/**
 * purpose: dlna设备控制操作管理类
 */
public class DlnaHelper {

    @Nullable
    public static b_2 getController() {
        Supplier supplier = DlnaServiceHolder.getInstance().getControllerSupplier();
        if (TimeUtil.isNull(supplier)) {
            return null;
        }
        return (b_2) supplier.get();
    }

    @Nullable
    public static n findService(x udn) {
        Holder holder = DlnaServiceHolder.getInstance().getSelectedDevice();
        if (TimeUtil.isNull(holder)) {
            return null;
        }
        return ((c_2) holder.get()).j(udn);
    }
}
