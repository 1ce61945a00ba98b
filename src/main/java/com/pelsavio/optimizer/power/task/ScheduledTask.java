package com.pelsavio.optimizer.power.task;

import com.pelsavio.optimizer.task.OptimizeTask;

/**
 * run() is declared by OptimizeTask. startAndRun calls start() first so state is recorded before the
 * work.
 */
public abstract class ScheduledTask implements OptimizeTask, Task{
	
	public void startAndRun() {
		start();
		run();
	}

}
