/*
 * Turns Bluetooth off as one optimize step. Availability, start and run each re-read the live
 * adapter state; run sets result to 1 and marks bluetoothDone only when the adapter was on, and
 * start reports the task as started to TaskManager under the same condition.
 */
package com.pelsavio.optimizer.task;

import android.content.Context;

import com.pelsavio.optimizer.power.task.TaskManager;
import com.pelsavio.optimizer.power.task.TaskState;

public class BluetoothOptimizeTask extends BaseOptimizeTask {

	public BluetoothOptimizeTask(Context context, OptimizerState config) {
		super(context, config);
	}

	@Override
	public boolean isAvailable() {
		return isBluetoothOn();
	}

	@Override
	public int getDelay() {
		return 800;
	}

	@Override
	public void run() {
		if (isBluetoothOn()) {
			DeviceUtils.disableBluetooth();
			result = 1;
			state.getState().setBluetoothDone(true);
		}
	}

	@Override
	public void start() {
		if (isBluetoothOn()) {
			TaskManager.getInstance().setState(TaskManager.BLUETOOTH, TaskState.started);
		}
	}
	
	protected boolean isBluetoothOn() {
		return DeviceUtils.isBluetoothOn();
	}
}
