/*
 * Turns mobile data off: start records MOBILE_DATA as started and stop disables data. Both run
 * only while data is enabled, so if data is already off nothing is recorded or changed.
 */
package com.pelsavio.optimizer.power.task;

import android.content.Context;

import com.pelsavio.optimizer.task.DeviceUtils;

public class MobileDataTask extends AbstractTask{

	protected Context context;

	public MobileDataTask(Context context){
		this.context = context;
	}
	@Override
	public void stop() {
		if(!isAvailable()){
			return;
		}
		DeviceUtils.setMobileDataEnabled(context, false);
	}

	protected boolean isAvailable() {
		return DeviceUtils.isMobileDataEnabled(context);
	}

	@Override
	public void start() {
		if(!isAvailable()){
			return;
		}
		TaskManager.getInstance().setState(TaskManager.MOBILE_DATA, TaskState.started);
	}

}
