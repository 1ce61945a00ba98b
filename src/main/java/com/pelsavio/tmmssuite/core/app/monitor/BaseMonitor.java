package com.pelsavio.tmmssuite.core.app.monitor;

import com.pelsavio.tmmssuite.core.app.CheckPoint;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.ConfigKey;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;

/**
 * A monitor keeps its tasks and settings in one DataMap (reachable as data, dataMap or tasks).
 * Event sources get the dispatcher task; each event map given to it is passed to onData, unless a
 * check point stored under "KeyCheckRuntime" refuses it.
 *
 * Hook names differ between subclasses, so each base hook calls the next one: onStart, start2,
 * setup for starting; onData, dispatchAction, handle for events; init, initialize for setup.
 */
public abstract class BaseMonitor {

	public static final String CheckRuntime = "KeyCheckRuntime";
	public static final ConfigKey<String> nameKey = new ConfigKey<String>("KeyName");
	public static final ConfigKey<String> taskId = nameKey;

	protected DataMap data = new DataMap();
	protected DataMap dataMap = data;
	protected DataMap tasks = data;

	private BaseTask mDispatcher;

	protected boolean checkRuntime() {
		CheckPoint check = data.get(CheckRuntime, CheckPoint.class);
		return check == null || check.canPass(CheckRuntime, data.get(nameKey));
	}

	protected void dispatchAction(DataMap event) {
		handle(event);
	}

	/**
	 * The task that event sources run with an event map attached.
	 */
	protected BaseTask getDispatcher() {
		if (mDispatcher == null) {
			mDispatcher = new BaseTask() {
				@Override
				public boolean execute() {
					if (!checkRuntime()) {
						return false;
					}
					onData(getData());
					return true;
				}

				/** Whether an event would be handled now: the runtime check lets it through. */
				@Override
				public boolean handle() {
					return checkRuntime();
				}
			};
		}
		return mDispatcher;
	}

	protected BaseTask getMonitor() {
		return getDispatcher();
	}

	protected void handle(DataMap event) {
	}

	public void init() {
		initialize();
	}

	public void initialize() {
	}

	/**
	 * When false, a failed start does not make start() report failure.
	 */
	protected boolean isRequired() {
		return true;
	}

	protected void onData(DataMap event) {
		dispatchAction(event);
	}

	protected boolean onStart() {
		return start2();
	}

	protected boolean onStop() {
		return true;
	}

	public void put(DataKey key, Object value) {
		data.set(key, value);
	}

	public void put(String key, Object value) {
		data.set(key, value);
	}

	protected boolean setup() {
		return true;
	}

	public boolean start() {
		return onStart() || !isRequired();
	}

	public boolean start2() {
		return setup();
	}

	protected boolean stop() {
		return onStop();
	}

}
