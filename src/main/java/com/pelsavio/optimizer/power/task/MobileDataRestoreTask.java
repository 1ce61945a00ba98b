/*
 * Restores mobile data: start records MOBILE_DATA as stopped in TaskManager. stop then re-enables
 * data, but only on a device that supports mobile data and only when data is off.
 */
package com.pelsavio.optimizer.power.task;

import android.content.Context;

import com.pelsavio.optimizer.task.DeviceUtils;

public class MobileDataRestoreTask extends AbstractTask{

	protected Context context;

	public MobileDataRestoreTask(Context context){
		this.context = context;
	}
	@Override
	public void stop() {
		if(DeviceUtils.isMobileDataSupported()){
			if(!DeviceUtils.isMobileDataEnabled(context)){
				
				DeviceUtils.setMobileDataEnabled(context, true);
			}
		}

	}

	@Override
	public void start() {
		TaskManager.getInstance().setState(TaskManager.MOBILE_DATA, TaskState.stopped);
	}

}
