/*
 * Fires once from SmartWifiResumeScheduler. When the feature is enabled and the scheduler
 * considers the screen on, it starts a WifiRestoreTask if optimizer state is 1, then marks the
 * scheduler running.
 */
package com.pelsavio.optimizer.smartwifi.business;

import com.pelsavio.optimizer.power.task.WifiRestoreTask;
import com.pelsavio.optimizer.smartwifi.settings.SmartWifiSettings;
import com.pelsavio.optimizer.core.util.OptimizerState;

import java.util.TimerTask;

class SmartWifiResumeTimerTask extends TimerTask
{
    final SmartWifiResumeScheduler owner;

    SmartWifiResumeTimerTask(SmartWifiResumeScheduler owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (SmartWifiSettings.getInstance(owner.context).isSmartWifiCheckEnabled() && 
                owner.isScreenOn())
        {
            if (OptimizerState.getInstance().getState() == 1)
                new WifiRestoreTask(owner.context).execute();
            
            // Set even when the state is not 1 and no restore was started.
            owner.running = true;
        }
    }
}
