/*
 * Starts a one-shot timer that, after the configured resume time, runs SmartWifiResumeTimerTask to
 * restore Wi-Fi when optimizer state is 1. start always calls stop first, so each instance has at
 * most one pending timer. stop cancels and purges that timer and clears the running flag, which
 * the task sets after it acts.
 */
package com.pelsavio.optimizer.smartwifi.business;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.pelsavio.optimizer.smartwifi.settings.SmartWifiSettings;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;

import java.util.Timer;
import java.util.TimerTask;

public class SmartWifiResumeScheduler
{
    private final static String TAG = SmartWifiResumeScheduler.class
            .getSimpleName();

    Context context;
    private TimerTask task;
    private Timer timer;
    /**
     * Set by the task when it runs with the feature enabled and the screen on; reset by stop.
     */
    boolean running = false;
    
    private SmartWifiController controller;

    public SmartWifiResumeScheduler(Context context , SmartWifiController controller)
    {
        this.context = context;
        this.controller = controller;
    }

    
    final boolean isScreenOn() {
        boolean screenOn =true;
        // Same rule as the checker: the PowerManager is queried only for AntiSpamConfig status 1;
        // otherwise the screen counts as on.
        if (AntiSpamConfig.getStatus() == 1) {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            screenOn = powerManager.isScreenOn();
        } else {
            Log.d(TAG, "checkScreenState() - Global build does not need to check screen state, always return true");
        }
        return screenOn;
    }
    
    public synchronized void start()
    {
        stop();

        task = new SmartWifiResumeTimerTask(this);
        timer = new Timer();

        int minutes = SmartWifiSettings.getInstance(context).getResumeTime();
        
        // The default resume time of 15 minutes gives 15 * 60 * 1000 = 900,000 ms; the task runs
        // once and does not repeat.
        timer.schedule(task, minutes * 60 * 1000);
    }

    public synchronized void stop()
    {
        running = false;
        try
        {
            if (task != null)
            {
                task.cancel();
                task = null;
            }
            if (timer != null)
            {
                timer.cancel();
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
