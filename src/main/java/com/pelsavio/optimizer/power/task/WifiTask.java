/*
 * Turns Wi-Fi off: start records WIFI as started and stop disables Wi-Fi. Both run only while
 * isAvailable finds Wi-Fi enabled at that moment.
 */
package com.pelsavio.optimizer.power.task;

import android.content.Context;

import com.pelsavio.optimizer.task.DeviceUtils;

public class WifiTask extends AbstractTask{

	protected Context context;

	public WifiTask(Context context){
		this.context = context;
	}
	@Override
	public void stop() {
		if(!isAvailable()){
			return;
		}
		DeviceUtils.disableWifi(context);
	}

	protected boolean isAvailable() {
		return DeviceUtils.isWifiEnabled(context);
	}

	@Override
	public void start() {
		if(!isAvailable()){
			return;
		}
		TaskManager.getInstance().setState(TaskManager.WIFI, TaskState.started);
	}

}
