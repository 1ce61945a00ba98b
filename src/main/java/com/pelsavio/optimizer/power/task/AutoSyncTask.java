/*
 * Restores auto-sync: start records AUTO_SYNC as stopped in TaskManager, and stop then turns
 * master sync back on if it is off.
 */
package com.pelsavio.optimizer.power.task;

import android.content.Context;

import com.pelsavio.optimizer.task.DeviceUtils;

public class AutoSyncTask extends AbstractTask{

	protected Context context;

	public AutoSyncTask(Context context){
		this.context = context;
	}
	@Override
	public void stop() {
		if(!DeviceUtils.isMasterSyncEnabled()){
			DeviceUtils.enableMasterSync();
		}
	}

	@Override
	public void start() {
		TaskManager.getInstance().setState(TaskManager.AUTO_SYNC, TaskState.stopped);
	}

}
