/*
 * Turns off automatic sync as one optimize step. Availability, start and run each re-read the
 * master sync setting, and run disables sync, marks syncDone and sets result to 1 only when sync
 * was on. Its delay is 500 instead of the base 1000.
 */
package com.pelsavio.optimizer.task;

import android.content.Context;

import com.pelsavio.optimizer.power.task.TaskManager;
import com.pelsavio.optimizer.power.task.TaskState;

public class SyncOptimizeTask extends BaseOptimizeTask {

	public SyncOptimizeTask(Context context, OptimizerState config) {
		super(context, config);
	}

	@Override
	public boolean isAvailable() {
		return isSyncEnabled();
	}

	@Override
	public int getDelay() {
		return 500;
	}

	@Override
	public void run() {
		if (isSyncEnabled()) {
			DeviceUtils.disableMasterSync();
			state.getState().setSyncDone(true);
			result = 1;
		}
	}

	@Override
	public void start() {
		if (isSyncEnabled()) {
			TaskManager.getInstance().setState(TaskManager.AUTO_SYNC, TaskState.started);
		}
	}

	protected boolean isSyncEnabled() {
		return DeviceUtils.isMasterSyncEnabled();
	}
}
