/*
 * The first step of a task, run by execute and startAndRun.
 */
package com.pelsavio.optimizer.power.task;

public interface Task {
	
	void start();
}
