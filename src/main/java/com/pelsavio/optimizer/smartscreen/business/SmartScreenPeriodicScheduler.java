/*
 * Runs a repeating timer that, every configured number of minutes, hands control to
 * SmartScreenPeriodicTask, which calls back into the three protected run methods here to start
 * restore and sync tasks as SmartScreenSettings allow. start always calls stop first, so this
 * object has at most one live timer and task. stop cancels both and drops the references. The
 * controller and settings fields are package-visible because the task reads them directly.
 */
package com.pelsavio.optimizer.smartscreen.business;

import android.content.Context;
import android.util.Log;

import com.pelsavio.optimizer.power.task.AutoSyncTask;
import com.pelsavio.optimizer.power.task.MobileDataRestoreTask;
import com.pelsavio.optimizer.power.task.WifiRestoreTask;
import com.pelsavio.optimizer.smartscreen.settings.SmartScreenSettings;
import com.pelsavio.optimizer.task.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SmartScreenPeriodicScheduler
{

    private final static String TAG = SmartScreenPeriodicScheduler.class
                                            .getSimpleName();
    /**
     * Set to true by the periodic task after an active restore pass; stop resets it to false.
     */
    boolean     finished       = false;

    private TimerTask scanTask;
    private Context   context;
    SmartScreenController controller;
    private Timer     timer;
    SmartScreenSettings settings;

    public SmartScreenPeriodicScheduler( Context context,
            SmartScreenController controller )
    {
        this.context = context;
        this.controller = controller;
        settings = SmartScreenSettings.getInstance(context);
    }

        public void start()
    {
        // Cancels any earlier timer so that repeated start calls restart the schedule instead of
        // stacking timers.
        stop();

        scanTask = new SmartScreenPeriodicTask(this);
        timer = new Timer();

        int scanIntervalInMins = SmartScreenSettings.getInstance( context )
                .getIntervalMinutes();
        // The same value is both the first delay and the period: 30 minutes gives 30 * 60 * 1000 =
        // 1,800,000 ms, so the first run comes a full interval after start. Timer.schedule rejects
        // a period of zero or less, so the interval must be at least one minute.
        timer.schedule(scanTask, scanIntervalInMins * 60 * 1000,
                scanIntervalInMins * 60 * 1000);
    }

    /**
     * Starts an AutoSyncTask only when auto sync is enabled in the settings.
     */
    protected void runUpdateCheck()
    {
        if (settings.isAutoSyncEnabled())
        {
            new AutoSyncTask(context).execute();
        }
    }

    /**
     * Starts a MobileDataRestoreTask only when the device supports mobile data and the setting
     * allows it.
     */
    protected void runScanOnWifi()
    {

        if (DeviceUtils.isMobileDataSupported() && settings.isMobileDataEnabled())
        {
            new MobileDataRestoreTask(context).execute();
        }
    }

    /**
     * Starts a WifiRestoreTask when the Wi-Fi setting is enabled.
     */
    protected void runCleanup()
    {
        if (settings.isWifiEnabled())
        {
            new WifiRestoreTask(context).execute();
        }
    }

    public void stop()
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
                // purge drops the cancelled task from the timer's queue after cancel.
                timer.purge();
                timer = null;
            }
        }
        catch (Exception e1)
        {
            Log.d(TAG, "stopLastUnfinishedTask exception:" + e1.getMessage());
        }
    }
}
