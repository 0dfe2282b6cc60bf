package com.obdavex.Widget.control.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obdavex.Widget.Dlna.service.subscription.PlayStateSubscription;
import com.obdavex.Widget.Dlna.service.subscription.PositionSubscription;
import com.obdavex.Widget.Dlna.service.type.DlnaServiceHolder;
import com.obdavex.Widget.control.registry.Holder;
import com.obdavex.Widget.control.util.DlnaHelper;
import com.obdavex.Widget.control.util.TimeUtil;

public class ServiceManager {

    private PlayStateSubscription dlnaService;

    private PositionSubscription mediaService;

    public void release() {
        if (TimeUtil.isNotNull(dlnaService)) {
            dlnaService.b();
        }

        if (TimeUtil.isNotNull(mediaService)) {
            mediaService.b();
        }
    }

    public void initDlnaService(@NonNull Holder<f.c.a.h.q.c_2> holder, @NonNull Context context) {
        if (TimeUtil.isNotNull(dlnaService)) {
            dlnaService.b();
        }

        f.c.a.g.b_2 controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        dlnaService = new PlayStateSubscription(holder.get().j(DlnaServiceHolder.AV_TRANSPORT), context);

        controller.f(dlnaService);
    }

    public void initMediaService(@NonNull Holder<f.c.a.h.q.c_2> holder, @NonNull Context context) {
        if (TimeUtil.isNotNull(mediaService)) {
            mediaService.b();
        }

        f.c.a.g.b_2 controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        mediaService = new PositionSubscription(holder.get().j(DlnaServiceHolder.RENDERING_CONTROL), context);

        controller.f(mediaService);
    }
}
