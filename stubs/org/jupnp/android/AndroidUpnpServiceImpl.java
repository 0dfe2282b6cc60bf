package org.jupnp.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.net.ServerSocket;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;

/**
 * Stand-in for the Android service of the Cling UPnP stack (not served; jupnp has none): it runs
 * jupnp's UpnpServiceImpl while it lives and hands it out through its binder. jupnp's default
 * configuration refuses an Android runtime unless told not to check it (its Android one is not served).
 * Its stream server reports the port it is given, so it gets a free one: event callbacks carry it.
 */
public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected Binder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpServiceImpl(new DefaultUpnpServiceConfiguration(freePort(), 0, false) {
        });
        upnpService.startup();
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    /**
     * This Binder has no methods, unlike Cling's, which implements AndroidUpnpService with get,
     * getRegistry and getControlPoint, so callers cannot reach the service through it.
     */
    protected class Binder extends android.os.Binder {
    }
}
