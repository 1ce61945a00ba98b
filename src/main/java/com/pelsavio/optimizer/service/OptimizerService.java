package com.pelsavio.optimizer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Long-running optimizer service, started once the EULA is accepted. Kept plain: the battery
 * listeners and binder that the battery model binds to are not part of this start-up class.
 */
public class OptimizerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
