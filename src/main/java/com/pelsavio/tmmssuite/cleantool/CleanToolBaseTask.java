package com.pelsavio.tmmssuite.cleantool;

import com.pelsavio.tmmssuite.core.app.TaskState;
import com.pelsavio.tmmssuite.core.app.task.ScanEventKey;

/**
 * Base of the clean-tool tasks. execute() resets the task and then start() runs; cancel() leads
 * to stop(); reaching Done or Error leads to finish(). Workers report with setState(int) or
 * notifyEvent(int), which take ScanEventKey's state codes (1 progress, 2 done, 4 failure).
 */
public abstract class CleanToolBaseTask extends ScanEventKey {

	@Override
	public boolean execute() {
		if (getState() != TaskState.Running) {
			reset();
		}
		return super.execute();
	}

	@Override
	protected void onStart() {
		start();
	}

	@Override
	protected void onCancel() {
		stop();
	}

	@Override
	protected void onDone() {
		super.onDone();
		finish();
	}

	@Override
	protected void onFail() {
		super.onFail();
		finish();
	}

	/** Reports the start to the EVENT_START callback. */
	protected void start() {
		super.onStart();
	}

	/** Marks the task Cancelled, so its worker stops, and reports to EVENT_CANCEL. */
	protected void stop() {
		super.onCancel();
	}

	/** Called once the task is Done or Error; the subclasses release their work here. */
	protected void finish() {
	}

	/** Back to Standby with no result, ready for another run. */
	protected void reset() {
		data.del(keyResult);
		setState(TaskState.Standby);
	}

	public void setStatus(TaskState state) {
		setState(state);
	}

	public void setState(int code) {
		setStateCode(code);
	}

	public void notifyEvent(int code) {
		setStateCode(code);
	}
}
