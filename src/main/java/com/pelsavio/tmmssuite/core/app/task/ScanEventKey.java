package com.pelsavio.tmmssuite.core.app.task;

import com.pelsavio.tmmssuite.core.app.TaskState;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.ConfigKey;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;

/**
 * A task that reports its course through callback tasks kept in its own DataMap (reachable as
 * data or properties). Each callback runs on the reporting thread with that map attached.
 *
 * State codes given to setStateCode: 0 start, 1 progress step, 2 done, 3 cancelled, any other
 * code a failure.
 */
public class ScanEventKey implements ResultKeys {

	public static final ConfigKey<String> taskName = new ConfigKey<String>("KeyTaskName");
	public static final ConfigKey<Float> keyProgressPercent = new ConfigKey<Float>("KeyProgress", 0f);
	public static final ConfigKey<Float> progressKey = keyProgressPercent;
	public static final ConfigKey<TaskState> stateKey = new ConfigKey<TaskState>("KeyState",
			TaskState.Standby);

	public static final ConfigKey<BaseTask> EVENT_START = new ConfigKey<BaseTask>("KeyTaskReadyAction");
	public static final ConfigKey<BaseTask> EVENT_PROGRESS = new ConfigKey<BaseTask>("KeyTaskStepAction");
	public static final ConfigKey<BaseTask> EVENT_END = new ConfigKey<BaseTask>("KeyTaskDoneAction");
	public static final ConfigKey<BaseTask> EVENT_FAILURE = new ConfigKey<BaseTask>("KeyTaskErrorAction");
	public static final ConfigKey<BaseTask> EVENT_CANCEL = new ConfigKey<BaseTask>("KeyTaskCancelAction");

	public final DataMap data = new DataMap();
	public final DataMap properties = data;

	/**
	 * Only a Running task can be cancelled.
	 */
	public void cancel() {
		synchronized (data) {
			if (getState() != TaskState.Running) {
				return;
			}
			setState(TaskState.Canceling);
		}
		onCancel();
	}

	protected boolean endItem(DataKey key) {
		return runCallback(key);
	}

	/**
	 * Starts the task unless it is already running; returns false in that case.
	 */
	public boolean execute() {
		synchronized (data) {
			if (getState() == TaskState.Running) {
				return false;
			}
			data.del(keyResult);
			setState(TaskState.Running);
		}
		onStart();
		return true;
	}

	public String getResult() {
		return data.get(keyResult);
	}

	public TaskState getState() {
		return data.get(stateKey);
	}

	protected void onCancel() {
		setState(TaskState.Cancelled);
		runCallback(EVENT_CANCEL);
	}

	protected void onDone() {
		setState(TaskState.Done);
		runCallback(EVENT_END);
	}

	protected void onFail() {
		setState(TaskState.Error);
		runCallback(EVENT_FAILURE);
	}

	protected void onStart() {
		runCallback(EVENT_START);
	}

	/**
	 * Runs the task stored under key with this task's map; false when there is none.
	 */
	protected boolean runCallback(DataKey key) {
		BaseTask task = (BaseTask) data.get(key);
		if (task == null) {
			return false;
		}
		task.setData(data);
		boolean ret = task.execute();
		task.release();
		return ret;
	}

	public void setCallback(DataKey key, BaseTask task) {
		data.set(key, task);
	}

	public void setState(TaskState state) {
		data.set(stateKey, state);
	}

	/**
	 * Codes reported after a cancel are ignored.
	 */
	public void setStateCode(int code) {
		synchronized (data) {
			TaskState state = getState();
			if (state == TaskState.Cancelled || state == TaskState.Canceling) {
				return;
			}
			if (code == 2) {
				setState(TaskState.Done);
			} else if (code != 0 && code != 1 && code != 3) {
				setState(TaskState.Error);
			}
		}
		switch (code) {
		case 0:
			onStart();
			break;
		case 1:
			runCallback(EVENT_PROGRESS);
			break;
		case 2:
			onDone();
			break;
		case 3:
			onCancel();
			break;
		default:
			onFail();
			break;
		}
	}

	protected boolean startItem(DataKey key) {
		return runCallback(key);
	}

}
