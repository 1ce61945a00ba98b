/*
 * Timer task for SmartScreenScheduler. Once settings are enabled and active, it runs the quick and
 * deferred scans under SmartScreenSettings.lock, marks the owner finished and cancels the owner's
 * timer, so the work happens once; until then each tick does nothing.
 */
package com.pelsavio.optimizer.smartscreen.business;

import com.pelsavio.optimizer.smartscreen.settings.SmartScreenSettings;

import java.util.TimerTask;

class SmartScreenScanTask extends TimerTask
{
    final SmartScreenScheduler owner;

    SmartScreenScanTask(SmartScreenScheduler owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.settings.isEnabled())
        {
            if (owner.settings.isActive())
            {
                synchronized (SmartScreenSettings.lock)
                {
                    owner.runQuickScan();
                    owner.runDeferredScan();
                }
                owner.finished = true;
                owner.timer.cancel();
            }
        }
    }
}
