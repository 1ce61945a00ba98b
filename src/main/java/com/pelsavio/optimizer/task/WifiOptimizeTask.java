/*
 * Turns Wi-Fi off as one optimize step. run first records tracker event 6 on every call. It then
 * disables Wi-Fi, sets result to 1 and marks wifiDone only when the state is WIFI_STATE_ENABLED.
 * start reports WIFI as started under that same check.
 */
package com.pelsavio.optimizer.task;

import android.content.Context;

import com.pelsavio.optimizer.power.task.TaskManager;
import com.pelsavio.optimizer.power.task.TaskState;

public class WifiOptimizeTask extends BaseOptimizeTask {

	public WifiOptimizeTask(Context context, OptimizerState config) {
		super(context, config);
	}

	@Override
	public boolean isAvailable() {
		return isWifiEnabled();
	}

	@Override
	public int getDelay() {
		return 800;
	}

	@Override
	public void run() {
		OptimizeEventTracker.getInstance().trackEvent(6);
		
		if (isWifiEnabled()) {
			DeviceUtils.disableWifi(context);
			result = 1;
			state.getState().setWifiDone(true);
		}
	}

	@Override
	public void start() {
		if (isWifiEnabled()) {
			TaskManager.getInstance().setState(TaskManager.WIFI, TaskState.started);
		}
	}
	
	protected boolean isWifiEnabled() {
		return DeviceUtils.isWifiEnabled(context);
	}
}
