package com.pelsavio.optimizer.model;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.pelsavio.optimizer.batterystatus.business.BatteryChangeListener;
import com.pelsavio.optimizer.service.OptimizerServiceBinder;

import java.util.Iterator;

/**
 * Binds the model to OptimizerService and moves queued listeners to it.
 */
class ServiceConnectionImp
        implements ServiceConnection
{
    final BatteryModelImp model;

    ServiceConnectionImp(BatteryModelImp model)
    {
        this.model = model;
    }

    @Override
    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
    {
        // The cast requires the binder to be an OptimizerServiceBinder.
        this.model.service = ((OptimizerServiceBinder)paramIBinder).getService();
        if (this.model.service != null)
            synchronized (this.model.listeners)
            {
                // Hand over the listeners queued while the service was not bound yet
                Iterator localIterator = this.model.listeners.iterator();
                while (localIterator.hasNext())
                {
                    BatteryChangeListener localBatteryChangeListener = (BatteryChangeListener)localIterator.next();
                    this.model.service.addBatteryChangeListener(localBatteryChangeListener);
                }
                Log.d(BatteryModelImp.TAG, "ModeImp addBatteryChangeListener success after onServiceConnected");
                // Cleared so a later reconnect does not register the same listeners twice.
                this.model.listeners.clear();
            }
    }

    @Override
    public void onServiceDisconnected(ComponentName paramComponentName)
    {
        // With service null, the model queues new listeners and returns defaults again.
        this.model.service = null;
    }
}
