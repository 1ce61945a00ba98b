/*
 * Runs on the periodic scheduler's timer thread. When SmartScreenSettings is both enabled and
 * active, it performs one restore pass under SmartScreenSettings.lock, then tells the controller
 * the restore is done and marks the owner finished. In partial-restore mode it restores only what
 * the controller does not keep. Otherwise Wi-Fi restore, mobile data restore and auto sync all
 * run.
 */
package com.pelsavio.optimizer.smartscreen.business;

import com.pelsavio.optimizer.smartscreen.settings.SmartScreenSettings;
import com.pelsavio.optimizer.core.util.OptimizerState;

import java.util.TimerTask;

class SmartScreenPeriodicTask extends TimerTask
{
    final SmartScreenPeriodicScheduler owner;

    SmartScreenPeriodicTask(SmartScreenPeriodicScheduler owner)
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
                    if (owner.controller.isPartialRestore())
                    {
                        // Wi-Fi is restored when the controller does not keep it, or when
                        // OptimizerState holds no state even though Wi-Fi is kept.
                        if (!owner.controller.isWifiKept()
                                || !OptimizerState.getInstance().hasState())
                        {
                            owner.runCleanup();
                        }

                        if (!owner.controller.isMobileDataKept())
                        {
                            owner.runScanOnWifi();
                        }
                    }
                    else
                    {
                        owner.runCleanup();
                        owner.runScanOnWifi();
                        owner.runUpdateCheck();
                    }
                }
                // Runs outside the lock and on every active pass, including a partial pass that
                // started nothing.
                owner.controller.onRestoreDone();
                owner.finished = true;
            }
        }
    }
}
