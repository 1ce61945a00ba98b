/*
 * One-shot task scheduled by SmartWifiChecker's resume check. It requires resumePending and the
 * screen counting as on, and ignores checkPending. If the feature is enabled and Wi-Fi is on but
 * unconnected, it flags a resume request, sets optimizer state 1 and runs a WifiTask. It then
 * clears resumePending and marks the checker checked.
 */
package com.pelsavio.optimizer.smartwifi.business;

import com.pelsavio.optimizer.power.task.WifiTask;
import com.pelsavio.optimizer.smartwifi.settings.SmartWifiSettings;
import com.pelsavio.optimizer.task.DeviceUtils;
import com.pelsavio.optimizer.core.util.OptimizerState;

import java.util.TimerTask;

class SmartWifiResumeCheckTask extends TimerTask
{
    final SmartWifiChecker owner;

    SmartWifiResumeCheckTask(SmartWifiChecker owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (SmartWifiSettings.getInstance(owner.context).isSmartWifiCheckEnabled())
        {
	        if (DeviceUtils.isWifiOn(owner.context) &&
	                !DeviceUtils.isWifiConnected(owner.context))
	        {
	            if (owner.resumePending && owner.isScreenOn()) {
	                owner.controller.setResumeRequested(true);

	                OptimizerState.getInstance().setState(1);
	                new WifiTask(owner.context).execute();
	            }
	        }
	
	        owner.resumePending = false;
	        owner.checked = true;
        }
    }

}
