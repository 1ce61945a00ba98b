package com.pelsavio.tmmssuite.core.app;

/**
 * A unit of work that can be cancelled; getState reports its lifecycle stage.
 */
public interface Task {
	enum State {
		NOT_INITIALIZED,
		INITIALIZED,
		RUNNING,
		CANCELLED,	
		DONE
	};

	void run();
	void cancel();
	
	State getState();
}
