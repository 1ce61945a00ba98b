/*
 * Common base for the optimize tasks: it holds the context and the shared OptimizerState whose
 * progress flags subclasses set, keeps an int result starting at 0, and defaults to available with
 * delay 1000.
 */
package com.pelsavio.optimizer.task;

import android.content.Context;

import com.pelsavio.optimizer.power.task.ScheduledTask;

public abstract class BaseOptimizeTask extends ScheduledTask {
	protected Context context;
	protected int result = 0;
	protected OptimizerState state;
	
	public BaseOptimizeTask(Context context, OptimizerState config) {
		this.context = context;
		this.state = config;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public int getResult() {
		return result;
	}
	
	@Override
	public int getDelay() {
		return 1000;
	}
}
