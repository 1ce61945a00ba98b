/*
 * Worker body started by UpdateTask.onStart. It prepares the task's properties, runs the blocking
 * native update with the task data, and turns the return code into state code 101 on a failed
 * result or 2 otherwise. If preparation fails, it records ErrorNoUpdateItem and sets the Error
 * state.
 */
package com.pelsavio.tmmssuite.update;

import com.pelsavio.tmmssuite.core.app.TaskState;
import com.pelsavio.tmmssuite.core.app.task.ResultKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.Properties;

class UpdateThread implements Runnable {

	final UpdateTask task;

	UpdateThread(UpdateTask t) {
		task = t;
	}

	@Override
	public void run() {
		Logger.debug("Enter update thread");
		Properties props = (Properties) task.data.get(UpdateTask.keyProperties);
		if (UpdateUtils.prepareUpdateProperties(props)) {
			final int retcode = UpdateJni.update(task.data, props);
			if (!task.handleResult(retcode)) {
				task.setStateCode(101);
			} else {
				task.setStateCode(2);
			}
		} else {
			task.data.set(ResultKeys.keyResult, "ErrorNoUpdateItem");
			task.setState(TaskState.Error);
		}
	}
}
