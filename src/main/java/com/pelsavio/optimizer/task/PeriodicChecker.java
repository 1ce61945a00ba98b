/*
 * Base for background checks run on a single-thread executor created in the constructor. start
 * schedules the first check after 100 seconds, then each later one 300 seconds after the previous
 * run ends. Subclasses supply checkCondition and onConditionMet.
 */
package com.pelsavio.optimizer.task;

import android.content.Context;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PeriodicChecker {
	private ScheduledThreadPoolExecutor executor = null;
	protected Context context;
	protected long availableMemory;
	protected long totalMemory;

	protected PeriodicChecker(Context context){
		this.context = context;
		executor = new ScheduledThreadPoolExecutor(1);
	}

	public void start() {
		if (executor != null) {
			executor.scheduleWithFixedDelay(new PeriodicCheckRunnable(this), 100,
					300, TimeUnit.SECONDS);
		}
	}

	protected abstract boolean checkCondition();

	protected abstract void onConditionMet();
}
