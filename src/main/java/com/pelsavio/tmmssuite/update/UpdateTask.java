/*
 * Runs one update as a task. onStart stores the task in its own data, starts the setup item and
 * hands the work to an UpdateThread, which runs the native update and passes its return code back
 * through handleResult. Progress reports arrive through onProgress, which adds up steps into a
 * percentage kept in the shared task data. On success onDone picks the latest file, applies the
 * target version and ends the cleanup item; a failure whose result is "no need to update" ends its
 * own item. isUpdatable runs the same setup synchronously and only queries update info.
 */
package com.pelsavio.tmmssuite.update;

import com.pelsavio.tmmssuite.core.app.TaskState;
import com.pelsavio.tmmssuite.core.app.task.ScanEventKey;
import com.pelsavio.tmmssuite.core.base.ConfigKey;

import java.util.Properties;

public class UpdateTask extends ScanEventKey {

	public final static ConfigKey keyTaskName = new ConfigKey(taskName.toString());
	public final static ConfigKey keyProperties = new ConfigKey("KeyProperties");
	public final static ConfigKey keyCancelFlag = new ConfigKey("KeyCancelFlag",
			Boolean.valueOf(false));
	public final static ConfigKey keyProgressTotal = new ConfigKey("KeyProgressTotal", Integer
			.valueOf(0));
	public final static ConfigKey keyProgressStep = new ConfigKey("KeyProgressStep", Integer.valueOf(0));
	public final static ConfigKey keySetupUpdateItem = new ConfigKey("KeySetupUpdateItem");
	public final static ConfigKey keyCleanupUpdateItem = new ConfigKey("KeyCleanupUpdateItem");
	public final static ConfigKey keyNoNeedUpdateAction = new ConfigKey("KeyNoNeedUpdateAction");

	/**
	 * Set in onStart; holds the thread that runs UpdateThread for this task.
	 */
	Thread workerThread;

	// maps the update return code to a task result; returns false on failure
	final boolean handleResult(final int resultCode) {
		// Example: handleResult(-6) stores "ErrorAuFailure", sets the Error state and returns
		// false. A code of zero or above leaves the result untouched and returns true. A negative
		// code with no case here, such as -9, still returns false but stores no result string.
		switch (resultCode) {
		case -8:
			data.set(keyResult, "ErrorNetworkFailure");
			break;
		case -7:
			data.set(keyResult, "ErrorOutOfMemory");
			break;
		case -6:
		case -4:
			data.set(keyResult, "ErrorAuFailure");
			break;
		case -5:
		case -3:
			data.set(keyResult, "ErrorNoNeedUpdate");
			break;
		case -2:
		case -1:
			data.set(keyResult, "ErrorAuInitFailed");
			break;
		default:
			break;
		}
		if (resultCode < 0) {
			setState(TaskState.Error);
			return false;
		} else {
			return true;
		}
	}

	private void readState() {
		// reads the state values kept in the task data
		data.get(keyCancelFlag);
		data.get(keyProgressTotal);
		data.get(keyProgressStep);
		data.get(keyProgressPercent);
	}

	@Override
	protected void onStart() {
		// the update client reports progress to the task it finds under keyTaskName
		data.set(keyTaskName, this);
		readState();
		super.onStart();

		// Setup is started before the worker thread is created; UpdateThread later reads
		// keyProperties from this same data.
		startItem(keySetupUpdateItem);
		// start au-worker-thread
		workerThread = new Thread(new UpdateThread(this));
		workerThread.start();
	}

	@Override
	protected void onCancel() {
		// Records the cancel in the task data, then asks the native update to stop; the base
		// cancel handling runs last.
		data.set(keyCancelFlag, Boolean.valueOf(true));
		UpdateJni.cancelUpdate();
		super.onCancel();
	}

	public void onProgress(final int progressStep) {
		// Steps accumulate from keyProgressStep, which starts at 0. Example: total 200, stored
		// step 50 and progressStep 10 give step 60 and percent 100*60/200 = 30.0. When the total
		// is 0 the percent is left unchanged, so there is no division by zero.
		final int step = (Integer) data.get(keyProgressStep) + progressStep;
		data.set(keyProgressStep, Integer.valueOf(step));
		int progressTotal = (Integer) data.get(keyProgressTotal);
		if (progressTotal > 0) {
			float p = 100.0F * step / progressTotal;
			data.set(keyProgressPercent, Float.valueOf(p));
		}

		setStateCode(1);
	}

	@Override
	protected void onDone() {
		UpdateUtils.findLatestFile((Properties)data.get(keyProperties));
		UpdateUtils.applyTargetVersion((Properties)data.get(keyProperties));

		endItem(keyCleanupUpdateItem);
		super.onDone();
	}

	@Override
	protected void onFail() {
		super.onFail();
		// Only the no-need-update result ends the extra item; other failures get the base handling
		// alone.
		if (getResult().equals("ErrorNoNeedUpdate")) {
			endItem(keyNoNeedUpdateAction);
		}
	}
	
	/**
	 * Runs on the caller's thread and does not start the worker. It returns true only when
	 * properties exist, preparation succeeds and the native info call leaves a "NewVersion"
	 * property.
	 */
	public boolean isUpdatable() {
		boolean isUpdatale = false;
		startItem(keySetupUpdateItem);
		readState();
		Properties props = (Properties)data.get(keyProperties);
		
		if (props != null) {
			if (UpdateUtils.prepareUpdateProperties(props)) {
				UpdateJni.getUpdateInfo(data, props);
				isUpdatale = props.getProperty("NewVersion") != null;
			}
		}
		return isUpdatale;
	}
	
	public Properties getProperties() {
		return (Properties)data.get(keyProperties);
	}
}
