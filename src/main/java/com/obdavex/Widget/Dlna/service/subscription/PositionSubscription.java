/*
 * Listens to rendering-control LastChange events and broadcasts the volume reported for instance
 * 0. Events are dropped when the value map is null, the context has been cleared by ended, or the
 * expected key is absent. Parse errors are caught and printed, so a bad event sends nothing.
 */
package com.obdavex.Widget.Dlna.service.subscription;

import android.content.Context;
import android.content.Intent;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.control.util.TimeUtil;

import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.meta.Service;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.renderingcontrol.lastchange.ChannelVolume;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlVariable;

import java.util.Map;

public class PositionSubscription extends BaseSubscription {

    private final static String TAG = PositionSubscription.class.getSimpleName();

    public PositionSubscription(Service service, Context context) {
        super(service, context);
    }

    @Override
    protected void eventReceived(GENASubscription subscription) {
        Map values = subscription.getCurrentValues();
        if (TimeUtil.isNull(values)) return;
        if (TimeUtil.isNull(context)) return;
        if (!values.containsKey(StringDecoder.decrypt(""))) return;
        String lastChangeString = values.get(StringDecoder.decrypt("")).toString();
        String m = StringDecoder.decrypt("") + lastChangeString;
        try {
            // The rendering-control parser reads the LastChange string for instance 0.
            LastChange parser = new LastChange(new RenderingControlLastChangeParser(), lastChangeString);
            if (parser.getEventedValue(0, RenderingControlVariable.Volume.class) != null) {
                // The evented value is a ChannelVolume, whose integer volume is put into the
                // broadcast extra.
                int volume = ((ChannelVolume) parser.getEventedValue(0, RenderingControlVariable.Volume.class).getValue()).getVolume();
                m = StringDecoder.decrypt("") + volume;
                Intent intent = new Intent(StringDecoder.decrypt(""));
                intent.putExtra(StringDecoder.decrypt(""), volume);
                context.sendBroadcast(intent);
            }
        } catch (Exception e){
            // Any parse or cast failure is only printed, leaving the event without a broadcast.
            e.printStackTrace();
        }
    }

}
