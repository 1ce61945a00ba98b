/*
 * Contract for a cancellable unit of work; State mixes upper-case values with a set AbstractTask
 * uses, including Error.
 */
package com.pelsavio.tmmssuite.core.app;

public interface Task {
	enum State {
		NOT_INITIALIZED,
		INITIALIZED,
		RUNNING,
		CANCELLED,	
		DONE,
		// Values used by more.AbstractTask:
		Standby,
		Running,
		Canceling,
		Cancelled,
		Done,
		Error
	};

	void run();
	void cancel();
	
	State getState();
}
