package com.pelsavio.billingsecurity.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shows the scanning FloatingWindow over the foreground app (started by BillingMonitor when the
 * overlay can be drawn). The window plays its animations and removes itself; the service only
 * puts it on screen and then stops.
 */
public class FloatingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FloatingWindow window = new FloatingWindow(this);
        window.show();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
