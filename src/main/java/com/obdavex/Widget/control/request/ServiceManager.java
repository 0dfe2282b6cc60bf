package com.obdavex.Widget.control.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obdavex.Widget.Dlna.service.subscription.PlayStateSubscription;
import com.obdavex.Widget.Dlna.service.subscription.VolumeSubscription;
import com.obdavex.Widget.Dlna.service.manager.DlnaServiceHolder;
import com.obdavex.Widget.registry.Holder;
import com.obdavex.Widget.control.util.DlnaHelper;
import com.obdavex.Widget.control.util.TimeUtil;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Device;

public class ServiceManager {

    private PlayStateSubscription dlnaService;

    private VolumeSubscription mediaService;

    public void release() {
        if (TimeUtil.isNotNull(dlnaService)) {
            dlnaService.end();
        }

        if (TimeUtil.isNotNull(mediaService)) {
            mediaService.end();
        }
    }

    public void initDlnaService(@NonNull Holder<Device> holder, @NonNull Context context) {
        if (TimeUtil.isNotNull(dlnaService)) {
            dlnaService.end();
        }

        ControlPoint controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        dlnaService = new PlayStateSubscription(holder.get().findService(DlnaServiceHolder.AV_TRANSPORT), context);

        controller.execute(dlnaService);
    }

    public void initMediaService(@NonNull Holder<Device> holder, @NonNull Context context) {
        if (TimeUtil.isNotNull(mediaService)) {
            mediaService.end();
        }

        ControlPoint controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        mediaService = new VolumeSubscription(holder.get().findService(DlnaServiceHolder.RENDERING_CONTROL), context);

        controller.execute(mediaService);
    }
}
