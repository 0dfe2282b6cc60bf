package com.obdavex.Widget.Dlna.service.subscription;

import android.content.Context;
import android.content.Intent;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.control.DlnaConfig;
import com.obdavex.Widget.control.util.TimeUtil;

import f.c.a.h.q.n;
import f.c.a.k.b.k;

import java.util.Map;

public class PlayStateSubscription extends BaseSubscription {
    private final static String TAG2 = PlayStateSubscription.class.getSimpleName();

    public PlayStateSubscription(n service, Context context) {
        super(service, context);
    }

    private void handleLastChange(String lastChangeString){
        try {
            k parser = new k(new f.c.a.k.a.b.a_2(), lastChangeString);
            // 获取播放状态
            f.c.a.k.a.b.b_2.y playStateVariable = parser.a(0, f.c.a.k.a.b.b_2.y.class);
            if (playStateVariable != null) {
                f.c.a.k.c.g playState = playStateVariable.d();
                if (playState == f.c.a.k.c.g.PLAYING) {
                    StringDecoder.decrypt("");
                    String postUri = StringDecoder.decrypt("");
                    Intent intent = new Intent(postUri);
                    context.sendBroadcast(intent);
                    return;
                }else if (playState == f.c.a.k.c.g.PAUSED_PLAYBACK) {
                    StringDecoder.decrypt("");
                    String postUri = StringDecoder.decrypt("");
                    Intent intent = new Intent(postUri);
                    context.sendBroadcast(intent);
                    return;
                }else if (playState == f.c.a.k.c.g.STOPPED) {
                    StringDecoder.decrypt("");
                    String postUri = StringDecoder.decrypt("");
                    Intent intent = new Intent(postUri);
                    context.sendBroadcast(intent);
                    return;
                }else if (playState == f.c.a.k.c.g.TRANSITIONING) {
                    StringDecoder.decrypt("");
                    String postUri = StringDecoder.decrypt("");
                    Intent intent = new Intent(postUri);
                    context.sendBroadcast(intent);
                    return;
                }
            }
            // 获取总时长
            StringDecoder.decrypt("");
            f.c.a.k.a.b.b_2.w durationVariable = parser.a(0, f.c.a.k.a.b.b_2.w.class);
            if (TimeUtil.isNotNull(durationVariable)) {
                String duration = parser.a(0, f.c.a.k.a.b.b_2.w.class).d();
                int timeInteger = TimeUtil.parseTime(duration);
                String m = StringDecoder.decrypt("") + duration + StringDecoder.decrypt("") + timeInteger;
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
    protected void j(f.c.a.h.o.b_2 subscription) {
        if (TimeUtil.isNull(context)) return;
        Map values = subscription.B();
        if (values != null) {
            if (values.containsKey(StringDecoder.decrypt(""))){
                String lastChangeString = values.get(StringDecoder.decrypt("")).toString();
                String m = StringDecoder.decrypt("") + lastChangeString;
                handleLastChange(lastChangeString);
            }
        }
    }
}
