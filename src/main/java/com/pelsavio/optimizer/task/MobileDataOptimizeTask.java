/*
 * Switches mobile data off as one optimize step when it is on. A successful switch marks
 * mobileDataDone and sets result to 1. When setMobileDataEnabled returns false, the shared state
 * is marked finished and result stays 0. start reports MOBILE_DATA as started only while data is
 * on.
 */
package com.pelsavio.optimizer.task;

import android.content.Context;

import com.pelsavio.optimizer.power.task.TaskManager;
import com.pelsavio.optimizer.power.task.TaskState;

public class MobileDataOptimizeTask extends BaseOptimizeTask {

	public MobileDataOptimizeTask(Context context, OptimizerState config) {
		super(context, config);
	}

	@Override
	public boolean isAvailable() {
		return DeviceUtils.isMobileDataEnabled(context);
	}

	@Override
	public void run() {
		if (isMobileDataEnabled()) {
			if (DeviceUtils.setMobileDataEnabled(context, false)) {
				state.getState().setMobileDataDone(true);
				result = 1;
			} else{
				state.getState().setFinished(true);
			}
		}
	}

	@Override
	public void start() {
		if (isMobileDataEnabled()) {
			TaskManager.getInstance().setState(TaskManager.MOBILE_DATA, TaskState.started);
		}
	}
	
	protected boolean isMobileDataEnabled() {
		return DeviceUtils.isMobileDataEnabled(context);
	}

}
