/*
 * Turns Bluetooth off: start records BLUETOOTH as started and stop disables the radio. Each step
 * checks isAvailable at that moment and does nothing when Bluetooth is already off.
 */
package com.pelsavio.optimizer.power.task;

import android.content.Context;

import com.pelsavio.optimizer.task.DeviceUtils;

public class BluetoothTask extends AbstractTask{

	protected Context context;

	public BluetoothTask(Context context){
		this.context = context;
	}
	@Override
	public void stop() {
		if(!isAvailable()){
			return;
		}
		DeviceUtils.disableBluetooth();
	}

	protected boolean isAvailable() {
		return DeviceUtils.isBluetoothOn();
	}

	@Override
	public void start() {
		if(!isAvailable()){
			return;
		}
		TaskManager.getInstance().setState(TaskManager.BLUETOOTH, TaskState.started);
	}

}
