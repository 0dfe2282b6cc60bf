/*
 * Base for UPnP GENA subscription callbacks that holds a Context for subclasses, which drop
 * incoming events once it becomes null.
 */
package com.obdavex.Widget.Dlna.service.subscription;

import android.content.Context;

import com.obdavex.StringDecoder;

import org.jupnp.controlpoint.SubscriptionCallback;
import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;

public abstract class BaseSubscription extends SubscriptionCallback {
    private final static String TAG = BaseSubscription.class.getSimpleName();


    protected Context context;
    protected BaseSubscription(Service service, Context context) {
        // The requested subscription duration is 10800 seconds, that is three hours.
        super(service, 10800);
        this.context = context;
    }

    @Override
    protected void established(GENASubscription subscription) {

    }

    @Override
    protected void eventsMissed(GENASubscription subscription, int missedEvents) {

    }

    @Override
    protected void failed(GENASubscription subscription, UpnpResponse response, Exception e, String message) {
        StringDecoder.decrypt("");
    }

    @Override
    protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse response) {
        // Clearing context makes the subclasses' eventReceived null checks ignore any later
        // events.
        context = null;
        StringDecoder.decrypt("");
    }
}
