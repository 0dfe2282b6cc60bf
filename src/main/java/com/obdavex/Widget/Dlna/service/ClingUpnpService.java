package com.obdavex.Widget.Dlna.service;

import android.content.Intent;
import android.os.IBinder;

import f.c.a.e.d_2;
import f.c.a.h.q.g;

public class ClingUpnpService extends d_2 {

    private g registry = null;

    @Override
    public void onCreate() {
        super.onCreate();
        b = new LocalBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return b;
    }

    public class LocalBinder extends b_2 {
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public f.c.a.g.b_2 getControlPoint() {
        return a.c();
    }



    public f.c.a.j.d_2 getConfiguration() {
        return a.d();
    }

}
