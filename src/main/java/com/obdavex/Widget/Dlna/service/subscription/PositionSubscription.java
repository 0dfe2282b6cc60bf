package com.obdavex.Widget.Dlna.service.subscription;

import android.content.Context;
import android.content.Intent;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.control.util.TimeUtil;

import f.c.a.h.q.n;
import f.c.a.k.b.k;
import f.c.a.k.d.b.i;
import f.c.a.k.d.b.j;

import java.util.Map;

public class PositionSubscription extends BaseSubscription {

    private final static String TAG3 = PositionSubscription.class.getSimpleName();

    public PositionSubscription(n service, Context context) {
        super(service, context);
    }

    @Override
    protected void j(f.c.a.h.o.b_2 subscription) {
        Map values;
        values = subscription.B();
        if (TimeUtil.isNull(values)) return;
        if (TimeUtil.isNull(context)) return;
        if (!values.containsKey(StringDecoder.decrypt(""))) return;
        String trackDurationString = values.get(StringDecoder.decrypt("")).toString();
        String m = StringDecoder.decrypt("") + trackDurationString;
        try {
            k parser = new k(new i(), trackDurationString);
            if (parser.a(0, j.q.class) != null) {
                int timeInteger = ((f.c.a.k.d.b.c_2) parser.a(0, j.q.class).d()).b();
                m = StringDecoder.decrypt("") + timeInteger;
                Intent intent = new Intent(StringDecoder.decrypt(""));
                intent.putExtra(StringDecoder.decrypt(""), timeInteger);
                context.sendBroadcast(intent);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
