/*
 * Holds one AVTransport subscription and one RenderingControl subscription for a device. Each
 * subscribe method first ends its existing subscription. Then, if a control point is available, it
 * creates a new subscription for the device's service and executes it. release ends both.
 */
package com.obdavex.Widget.control.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obdavex.Widget.Dlna.service.subscription.PlayStateSubscription;
import com.obdavex.Widget.Dlna.service.subscription.PositionSubscription;
import com.obdavex.Widget.Dlna.service.manager.DlnaServiceHolder;
import com.obdavex.Widget.registry.Holder;
import com.obdavex.Widget.control.util.DlnaHelper;
import com.obdavex.Widget.control.util.TimeUtil;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Device;

public class ServiceManager {

    private PlayStateSubscription playStateSubscription;

    private PositionSubscription volumeSubscription;

    /**
     * Ends whichever subscriptions exist; the fields still hold those objects afterward.
     */
    public void release() {
        if (TimeUtil.isNotNull(playStateSubscription)) {
            playStateSubscription.end();
        }

        if (TimeUtil.isNotNull(volumeSubscription)) {
            volumeSubscription.end();
        }
    }

    public void subscribePlayState(@NonNull Holder<Device> holder, @NonNull Context context) {
        // Ending the old subscription first avoids two live subscriptions of one kind. If the
        // control point is then missing, the field keeps the ended subscription and no new one is
        // created.
        if (TimeUtil.isNotNull(playStateSubscription)) {
            playStateSubscription.end();
        }

        ControlPoint controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        // The holder must contain a device, and its AVTransport service is looked up on that
        // device directly rather than through DlnaHelper.
        playStateSubscription = new PlayStateSubscription(holder.get().findService(DlnaServiceHolder.AV_TRANSPORT), context);

        controller.execute(playStateSubscription);
    }

    public void subscribeVolume(@NonNull Holder<Device> holder, @NonNull Context context) {
        if (TimeUtil.isNotNull(volumeSubscription)) {
            volumeSubscription.end();
        }

        ControlPoint controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        // Follows the same pattern with the RenderingControl service, and the new subscription is
        // stored in volumeSubscription.
        volumeSubscription = new PositionSubscription(holder.get().findService(DlnaServiceHolder.RENDERING_CONTROL), context);

        controller.execute(volumeSubscription);
    }
}
