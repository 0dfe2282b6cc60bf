package com.obdavex.Widget.Dlna.service.subscription;

import android.content.Context;

import com.obdavex.StringDecoder;

import f.c.a.g.d_2;
import f.c.a.h.p.j;
import f.c.a.h.q.n;

public abstract class BaseSubscription extends d_2 {
    private final static String TAG = BaseSubscription.class.getSimpleName();


    protected Context context;
    protected BaseSubscription(n service, Context context) {
        super(service, 10800);
        this.context = context;
    }

    @Override
    protected void i(f.c.a.h.o.b_2 subscription) {

    }

    @Override
    protected void k(f.c.a.h.o.b_2 subscription, int missedEvents) {

    }

    @Override
    protected void m(f.c.a.h.o.b_2 subscription, j response, Exception e, String message) {
        StringDecoder.decrypt("");
    }

    @Override
    protected void f(f.c.a.h.o.b_2 subscription, f.c.a.h.o.a_2 reason, j response) {
        context = null;
        StringDecoder.decrypt("");
    }
}
