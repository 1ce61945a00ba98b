/*
 * Presents the battery model singleton and stored preferences through the BatteryStatusApi
 * methods. The constructor registers a StatusCallback with the model, and that callback calls
 * notifyListeners, so each listener added here gets onChanged on every model status change.
 * Battery queries look up the model on each call and return 0 or false when it has no status.
 * Memory figures prefer a stored optimized value and otherwise derive usage from DeviceClock.
 */
package com.pelsavio.optimizer.batterystatus.bridge;

import android.content.Context;

import com.pelsavio.optimizer.model.BatteryModelImp;
import com.pelsavio.optimizer.storage.PreferenceStore;
import com.pelsavio.optimizer.ui.util.DeviceClock;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.optimizer.batterystatus.business.BatteryStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class BatteryStatusProvider extends BatteryStatusApi
{

    Context context;

    List listeners = new ArrayList();
    /**
     * Created in a field initializer, so it exists before the constructor hands it to the model.
     */
    com.pelsavio.optimizer.batterystatus.business.BatteryChangeListener statusCallback = new StatusCallback(this);
    
    public BatteryStatusProvider(Context context)
    {
        this.context = context;
        BatteryModelImp.getInstance(this.context).addBatteryChangeListener(statusCallback);
    }

    final void notifyListeners() 
    {
        // Listeners are called in the order they were added.
        Iterator iterator = listeners.iterator();
        
        do{
            if (!iterator.hasNext())
            {
                break;
            }
            BatteryChangeListener l = (BatteryChangeListener)iterator.next();
            l.onChanged();
        }while(true);
    }
    
    @Override
    public int getBatteryLevel()
    {
        BatteryStatus status = BatteryModelImp.getInstance(this.context).getBatteryStatus();
        
        if (status != null)
        {
            return status.getLevel();
        }
        // With no status yet, the level reads as 0, which also keeps isFullyCharged false.
        return 0;
    }

    @Override
    public void addListener(BatteryChangeListener listener)
    {
        // Duplicates are ignored, so a listener registered twice is still notified once per
        // change.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    @Override
    public long getChargeTime()
    {
        return BatteryModelImp.getInstance(context).getChargeTime();
    }

    @Override
    public void removeListener(BatteryChangeListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
        
        // This runs even when the listener was never registered. Once the list is empty, the
        // stored optimized value is reset to 0, which makes getUsedMemory fall back to live
        // DeviceClock figures.
        if (listeners.size() <= 0)
        {
            PreferenceStore.setOptimizedMemoryUsed(0L);
        }
    }

    @Override
    public boolean isCharging()
    {
        BatteryStatus status = BatteryModelImp.getInstance(context).getBatteryStatus();
        
        if (status != null)
        {
            // Only status code 2 counts as charging; any other code, or a missing status, gives
            // false.
            return status.getStatus() == 2;
        }
        return false;
    }

    @Override
    public long getDischargeTime()
    {
        return BatteryModelImp.getInstance(context).getDischargeTime();
    }

    @Override
    public boolean isFullyCharged()
    {
        // Both conditions are needed: the level must be exactly 100 and status must read as
        // charging.
        if ( this.isCharging()
                && this.getBatteryLevel() == 100){
            return true;
        }
        else{
            return false;
        }
    }

    @Override
    public boolean isMonitoring()
    {
        return  BatteryModelImp.getInstance(this.context).getBatteryInfo().isEnabled();
    }

    @Override
    public int getUsedPercent()
    {
        if (getTotalMemory() > 0)
        {
            // The ratio is taken in double before scaling and then truncated, for example 3,000
            // used of 4,000 total gives 0.75 * 100 = 75.
            return (int) Math.abs(1D * getUsedMemory() / getTotalMemory() * 100);
        } 
        else
        {
            return 0;
        }
    }

    @Override
    public long getUsedMemory()
    {
        long fromConfig = PreferenceStore.getOptimizedMemoryUsed();
        // A stored value of 0 means nothing was recorded, so usage is computed as total minus
        // available memory.
        if (0 == fromConfig)
        {
            return DeviceClock.getTotalMemory()
                    - DeviceClock.getAvailableMemory(context);
        }
        return fromConfig;
    }

    @Override
    public long getTotalMemory()
    {
        return DeviceClock.getTotalMemory();
    }

    @Override
    public long getOptimizerCleanCount()
    {
        return AppPreferences.getOptimizerHistoryClean();
    }
    
    @Override
    public long getOptimizerHistoryFirstCleanTime()
    {
        
        return AppPreferences.getOptimizerHistoryFirstCleanTime();
    }
   
}
