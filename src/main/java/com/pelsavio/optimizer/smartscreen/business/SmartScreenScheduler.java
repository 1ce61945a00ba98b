/*
 * Schedules SmartScreenScanTask to fire two minutes after start and then every minute, until that
 * task succeeds once and cancels the timer. The task calls runQuickScan and then runDeferredScan,
 * which record optimizer state and start Wi-Fi and mobile data tasks as SmartScreenSettings allow.
 * start and stop are synchronized, and start stops first, so one schedule per instance is live.
 */
package com.pelsavio.optimizer.smartscreen.business;

import android.content.Context;
import android.util.Log;

import com.pelsavio.optimizer.power.task.MobileDataTask;
import com.pelsavio.optimizer.power.task.WifiTask;
import com.pelsavio.optimizer.smartscreen.settings.SmartScreenSettings;
import com.pelsavio.optimizer.task.DeviceUtils;
import com.pelsavio.optimizer.core.util.OptimizerState;

import java.util.Timer;
import java.util.TimerTask;

public class SmartScreenScheduler
{
    private Context context;
    /**
     * Set by the scan task after its single successful pass; reset by stop.
     */
    boolean         finished      = false;
    private final static String     TAG           = SmartScreenScheduler.class
                                                          .getSimpleName();

    private TimerTask               scanTask;
    /**
     * Package-visible so that the scan task can cancel it after running.
     */
    Timer            timer;
    SmartScreenSettings settings;

    public SmartScreenScheduler(Context context)
    {
        this.context = context;
        settings = SmartScreenSettings.getInstance(context);
    }

    
    public synchronized void start()
    {
        stop();
        scanTask = new SmartScreenScanTask(this);
        timer = new Timer();

        // 120000 ms is a two-minute first delay; 60000 ms is the one-minute retry period while
        // settings are not yet enabled and active.
        timer.schedule(scanTask, 120000L, 60000L);
    }

    protected void runDeferredScan()
    {
        if (DeviceUtils.isMobileDataSupported() && settings.isMobileDataEnabled())
        {
            new MobileDataTask(context).execute();
        }
    }

    protected void runQuickScan()
    {
        // State 5 is set before the Wi-Fi test, so it is recorded even when Wi-Fi is disabled in
        // settings.
        OptimizerState.getInstance().setState(5);

        if (settings.isWifiEnabled())
        {
            new WifiTask(context).execute();
        }
    }

    public synchronized void stop()
    {
        finished = false;
        try
        {
            if (scanTask != null)
            {
                scanTask.cancel();
                scanTask = null;
            }
            if (timer != null)
            {
                timer.cancel();
                timer = null;
            }
        }
        catch (Exception e1)
        {
            Log.d(TAG, "stopLastUnfinishedTask exception:" + e1.getMessage());
        }

    }

    
}
