/*
 * Listens to AVTransport LastChange events and turns them into app broadcasts. eventReceived takes
 * the LastChange string from the subscription's current values and passes it to handleLastChange.
 * That method parses it for instance 0, sends one of four actions for the playing, paused, stopped
 * and transitioning transport states, and, when a track duration is present, marks DlnaConfig
 * enabled and broadcasts the parsed duration as an integer extra.
 */
package com.obdavex.Widget.Dlna.service.subscription;

import android.content.Context;
import android.content.Intent;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.control.DlnaConfig;
import com.obdavex.Widget.control.util.TimeUtil;

import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.meta.Service;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.model.TransportState;

import java.util.Map;

public class PlayStateSubscription extends BaseSubscription {
    private final static String TAG = PlayStateSubscription.class.getSimpleName();

    public PlayStateSubscription(Service service, Context context) {
        super(service, context);
    }

    private void handleLastChange(String lastChangeString){
        try {
            // Events are parsed with the AVTransport parser; any exception is caught below, so a
            // malformed event sends no broadcast.
            LastChange parser = new LastChange(new AVTransportLastChangeParser(), lastChangeString);
            // 获取播放状态
            AVTransportVariable.TransportState playStateVariable = parser.getEventedValue(0, AVTransportVariable.TransportState.class);
            // A state outside the four handled ones sends nothing; each handled state sends its
            // own action.
            if (playStateVariable != null) {
                TransportState playState = playStateVariable.getValue();
                if (playState == TransportState.PLAYING) {
                    StringDecoder.decrypt("");
                    String action = StringDecoder.decrypt("");
                    Intent intent = new Intent(action);
                    context.sendBroadcast(intent);
                }else if (playState == TransportState.PAUSED_PLAYBACK) {
                    StringDecoder.decrypt("");
                    String action = StringDecoder.decrypt("");
                    Intent intent = new Intent(action);
                    context.sendBroadcast(intent);
                }else if (playState == TransportState.STOPPED) {
                    StringDecoder.decrypt("");
                    String action = StringDecoder.decrypt("");
                    Intent intent = new Intent(action);
                    context.sendBroadcast(intent);
                }else if (playState == TransportState.TRANSITIONING) {
                    StringDecoder.decrypt("");
                    String action = StringDecoder.decrypt("");
                    Intent intent = new Intent(action);
                    context.sendBroadcast(intent);
                }
            }
            // 获取总时长
            StringDecoder.decrypt("");
            AVTransportVariable.CurrentTrackDuration durationVariable = parser.getEventedValue(0, AVTransportVariable.CurrentTrackDuration.class);
            // The duration broadcast is sent only when the event carries a track duration;
            // TimeUtil.parseTime turns its text into the integer put in the extra.
            if (TimeUtil.isNotNull(durationVariable)) {
                String duration = parser.getEventedValue(0, AVTransportVariable.CurrentTrackDuration.class).getValue();
                int timeInteger = TimeUtil.parseTime(duration);
                String m = StringDecoder.decrypt("") + duration + StringDecoder.decrypt("") + timeInteger;
                // The DLNA config is enabled before the duration broadcast goes out.
                DlnaConfig.getInstance().setEnabled(true);
                Intent intent = new Intent(StringDecoder.decrypt(""));
                intent.putExtra(StringDecoder.decrypt(""), timeInteger);
                context.sendBroadcast(intent);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void eventReceived(GENASubscription subscription) {
        // A null context means the subscription has ended, so the event is dropped.
        if (TimeUtil.isNull(context)) return;
        Map values = subscription.getCurrentValues();
        if (values != null) {
            // Only when the value map holds the expected key is its value stringified and parsed.
            if (values.containsKey(StringDecoder.decrypt(""))){
                String lastChangeString = values.get(StringDecoder.decrypt("")).toString();
                String m = StringDecoder.decrypt("") + lastChangeString;
                handleLastChange(lastChangeString);
            }
        }
    }
}
