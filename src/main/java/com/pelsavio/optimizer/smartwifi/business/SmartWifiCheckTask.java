/*
 * One-shot task scheduled by SmartWifiChecker's power-save check. It acts only if the feature is
 * enabled, Wi-Fi is on but unconnected, the screen counts as on, no resume check is pending and
 * this check is still pending. It then flags a resume request on the controller, sets optimizer
 * state 1 and runs a WifiTask. In every enabled case it clears checkPending and marks the checker
 * checked.
 */
package com.pelsavio.optimizer.smartwifi.business;

import com.pelsavio.optimizer.power.task.WifiTask;
import com.pelsavio.optimizer.smartwifi.settings.SmartWifiSettings;
import com.pelsavio.optimizer.task.DeviceUtils;
import com.pelsavio.optimizer.core.util.OptimizerState;

import java.util.TimerTask;

class SmartWifiCheckTask extends TimerTask
{
    final SmartWifiChecker owner;

    SmartWifiCheckTask(SmartWifiChecker owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (SmartWifiSettings.getInstance(owner.context).isSmartWifiCheckEnabled()) 
        {
            if (DeviceUtils.isWifiOn(owner.context)
                    && !DeviceUtils.isWifiConnected(owner.context))
            {

                if (owner.isScreenOn() && !owner.resumePending && owner.checkPending)
                {
                    owner.controller.setResumeRequested(true);

                    OptimizerState.getInstance().setState(1);
                    new WifiTask(owner.context).execute();
                }
            }

            owner.checkPending = false;
            owner.checked = true;
        }
    }
}
