/*
 * Progress flags that the optimize tasks set on the shared OptimizerState, such as which radios
 * were switched off and whether the run finished. Every flag is transient, so serializing and then
 * restoring this object resets all of them to false; only pendingCount is kept. Some flags have
 * only a setter here and others only a getter.
 */
package com.pelsavio.optimizer.task;

import java.io.Serializable;

public class TaskProgressState implements Serializable {
	private transient boolean bluetoothDone = false;
	private transient boolean wifiDone = false;
	private transient boolean mobileDataDone = false;
	private transient boolean syncDone = false;
	private transient boolean memoryDone = false;
	private transient boolean audioDone = false;
	private transient boolean lowMemoryNotified = false;
	private transient boolean notificationShown = false;
	private transient boolean finished = false;

	/**
	 * The only serialized field; no method here reads or changes it.
	 */
	private int pendingCount = 0;

	public void setSyncDone(boolean result) {
		syncDone = result;
	}

	public boolean isBluetoothDone() {
		return bluetoothDone;
	}

	public void setMemoryDone(boolean result) {
		memoryDone = result;
	}

	public boolean isMobileDataDone() {
		return mobileDataDone;
	}

	public void setBluetoothDone(boolean result) {
		bluetoothDone = result;
	}

	public boolean isNotificationShown() {
		return notificationShown;
	}

	public void setWifiDone(boolean result) {
		wifiDone = result;
	}

	public boolean isLowMemoryNotified() {
		return lowMemoryNotified;
	}

	public void setMobileDataDone(boolean result) {
		mobileDataDone = result;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setNotificationShown(boolean notified) {
		notificationShown = notified;
	}

	public void setLowMemoryNotified(boolean notified) {
		lowMemoryNotified = notified;
	}

	public void setFinished(boolean result) {
		finished = result;
	}
}
