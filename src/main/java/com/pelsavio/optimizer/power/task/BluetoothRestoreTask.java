/*
 * Restores Bluetooth: start records BLUETOOTH as stopped in TaskManager, and stop then turns
 * Bluetooth on if it is off.
 */
package com.pelsavio.optimizer.power.task;

import android.content.Context;

import com.pelsavio.optimizer.task.DeviceUtils;

public class BluetoothRestoreTask extends AbstractTask{

	protected Context context;

	public BluetoothRestoreTask(Context context){
		this.context = context;
	}
	@Override
	public void stop() {
		if(DeviceUtils.isBluetoothOff()){
			DeviceUtils.enableBluetooth();
		}
	}

	@Override
	public void start() {
		TaskManager.getInstance().setState(TaskManager.BLUETOOTH, TaskState.stopped);
	}

}
