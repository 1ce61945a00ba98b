/*
 * Owns one one-shot timer that runs either a power-save check or a resume check after the
 * configured check time; those tasks read and clear the pending and checked flags here. Each start
 * method calls cancelTask, which clears both pending flags, then sets its own flag. A resume check
 * can replace a pending power-save check, but a power-save check is not started while either check
 * is pending.
 */
package com.pelsavio.optimizer.smartwifi.business;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.pelsavio.optimizer.smartwifi.settings.SmartWifiSettings;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;

import java.util.Timer;
import java.util.TimerTask;

public class SmartWifiChecker {
    
    private final static String TAG = SmartWifiChecker.class.getSimpleName();
    Context context;
    private Timer timer;
    private TimerTask checkTask;
    protected boolean checkPending;
    boolean resumePending;
    /**
     * Set by a check task after it runs, cleared by cancelTask, and read through isChecked.
     */
    boolean checked = false;
    
    SmartWifiController controller;
    
    public SmartWifiChecker(Context context, SmartWifiController controller) {
        this.context = context;
        this.controller = controller;
        checkPending = false;
        resumePending = false;
    }

    
    final boolean isScreenOn() {
        boolean screenOn =true;
        // Queries the PowerManager only when AntiSpamConfig status is 1; for any other status the
        // screen counts as on.
        if (AntiSpamConfig.getStatus() == 1) {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            screenOn = powerManager.isScreenOn();
        } else {
            Log.d(TAG, "checkScreenState() - Don't care screen state on Global Build");
        }
        return screenOn;
    }
    
    private void scheduleCheckTask() {
        // The check time is stored in minutes.
        int time = SmartWifiSettings.getInstance(context).getCheckTime();
        
        // One-shot delay in milliseconds: the default of 3 minutes gives 180,000 ms. Both start
        // methods create timer and checkTask just before this call.
        timer.schedule(checkTask, time * 60 * 1000);
    }
    
    public synchronized void startPowerSaveCheck() {
        if (!resumePending && !checkPending) {
            cancelTask();

            checkTask = new SmartWifiCheckTask(this);
            timer = new Timer();

            scheduleCheckTask();

            checkPending = true;
        }
    }

    public synchronized void startResumeCheck() {
        if (!resumePending) {
            cancelTask();

            checkTask = new SmartWifiResumeCheckTask(this);
            timer = new Timer();
            scheduleCheckTask();
        
            resumePending = true;
        }
    }
    
    public boolean isChecked() {
        return checked;
    }
    
    public synchronized void cancelTask() {
        checked = false;
        try {
            if (checkTask != null) {
                checkTask.cancel();
                checkTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e1) {
            Log.d(TAG, "stopLastUnfinishedTask exception:" + e1.getMessage());
        }
        checkPending = false;
        resumePending = false;
    }
}
