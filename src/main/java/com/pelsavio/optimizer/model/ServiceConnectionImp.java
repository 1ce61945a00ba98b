/*
 * Connection callback for BatteryModelImp: on connect it stores the service on the model and moves
 * the listeners queued while unbound into it; on disconnect it clears the reference, so the model
 * falls back to defaults and queuing.
 */
package com.pelsavio.optimizer.model;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.pelsavio.optimizer.batterystatus.business.BatteryChangeListener;
import com.pelsavio.optimizer.service.OptimizerServiceBinder;

import java.util.Iterator;

class ServiceConnectionImp
        implements ServiceConnection
{
    final BatteryModelImp model;

    ServiceConnectionImp(BatteryModelImp model)
    {
        this.model = model;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        // The cast requires the binder to be an OptimizerServiceBinder; a null service leaves
        // queued listeners in place.
        this.model.service = ((OptimizerServiceBinder)binder).getService();
        if (this.model.service != null)
            synchronized (this.model.listeners)
            {
                // Hand over the listeners queued while the service was not bound yet
                Iterator iterator = this.model.listeners.iterator();
                while (iterator.hasNext())
                {
                    BatteryChangeListener listener = (BatteryChangeListener)iterator.next();
                    this.model.service.addBatteryChangeListener(listener);
                }
                Log.d(BatteryModelImp.TAG, "ModeImp addBatteryChangeListener success after onServiceConnected");
                // Clearing after the handover keeps a later reconnect from adding the same
                // listeners again.
                this.model.listeners.clear();
            }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        // Listeners already handed to the old service are not queued again.
        this.model.service = null;
    }
}
