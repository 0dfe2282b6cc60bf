/*
 * A bound Android service that hands out an empty LocalBinder and, when destroyed, runs and then
 * ends its play-state subscription if one is set.
 */
package com.obdavex.Widget.Dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.obdavex.Widget.Dlna.service.subscription.PlayStateSubscription;

public class SystemService extends Service {
    private static final String TAG = SystemService.class.getSimpleName();

    private Binder binder = new LocalBinder();
    private PlayStateSubscription subscription;
    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The subscription is run and then ended before super.onDestroy releases the service.
        if (subscription != null) {
            subscription.run();
            subscription.end();
        }
        super.onDestroy();
    }
}
