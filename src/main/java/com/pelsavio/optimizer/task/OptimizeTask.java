/*
 * Contract for a delayed optimize step that can be skipped and reports an int result.
 */
package com.pelsavio.optimizer.task;

public interface OptimizeTask {

	int getDelay();

	boolean isAvailable();
	void run();
	int getResult();
}
