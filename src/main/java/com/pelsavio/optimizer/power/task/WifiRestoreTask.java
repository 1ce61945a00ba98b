/*
 * Restores Wi-Fi: start records WIFI as stopped in TaskManager, and stop then enables Wi-Fi when
 * it is disabled, using the given context.
 */
package com.pelsavio.optimizer.power.task;

import android.content.Context;

import com.pelsavio.optimizer.task.DeviceUtils;

public class WifiRestoreTask extends AbstractTask{

	protected Context context;

	public WifiRestoreTask(Context context){
		this.context = context;
	}
	/**
	 * Enables Wi-Fi again only when it is off.
	 */
	@Override
	public void stop() {
		if(DeviceUtils.isWifiDisabled(context)){
			DeviceUtils.enableWifi(context);
		}
	}

	@Override
	public void start() {
		TaskManager.getInstance().setState(TaskManager.WIFI, TaskState.stopped);
	}

}
