/*
 * Kills background apps as the memory step. run stores the killed apps' labels in OptimizerState,
 * marks memoryDone, and converts the count into at most three bars as its result. start marks
 * KILL_APP as executed without any precondition.
 */
package com.pelsavio.optimizer.task;

import android.content.Context;

import com.pelsavio.optimizer.power.task.TaskManager;
import com.pelsavio.optimizer.power.task.TaskState;

import java.util.List;

public class MemoryCleanTask extends BaseOptimizeTask {

	public MemoryCleanTask(Context context, OptimizerState config) {
		super(context, config);
	}

	@Override
	public void run() {
		List candidates = DeviceUtils.killAppsAndGetLabels(context);
		state.getState().setMemoryDone(true);
		state.setCandidates(candidates);
		result = DeviceUtils.getBatteryBars(candidates.size());
	}

	@Override
	public void start() {
		TaskManager.getInstance().setState(TaskManager.KILL_APP, TaskState.executed);
	}
}
