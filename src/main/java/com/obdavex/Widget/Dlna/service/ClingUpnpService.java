/*
 * An Android service built on jUPnP's AndroidUpnpServiceImpl that swaps in its own binder, so
 * bound clients can get the service instance and, through it, the control point and device
 * registry.
 */
package com.obdavex.Widget.Dlna.service;

import android.content.Intent;
import android.os.IBinder;

import org.jupnp.android.AndroidUpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.registry.Registry;

public class ClingUpnpService extends AndroidUpnpServiceImpl {

    private LocalDevice localDevice = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaced after super.onCreate, so onBind hands clients a LocalBinder whose getService
        // returns this instance.
        binder = new LocalBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public ControlPoint getControlPoint() {
        // Both accessors delegate to the wrapped UPnP service held by the parent class.
        return upnpService.getControlPoint();
    }



    public Registry getRegistry() {
        return upnpService.getRegistry();
    }

}
