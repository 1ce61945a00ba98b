/*
 * Lifecycle contract for a monitor with initialize, start, stop and cleanup; State holds
 * upper-case values and a second set that AbstractMonitor uses.
 */
package com.pelsavio.tmmssuite.core.app;

public interface Monitor {
	enum State {
		NOT_INITIALIZED,
		INITIALIZED,
		STARTED,
		STOPPED,
		// Values used by more.AbstractMonitor:
		Unknown,
		Standby,
		Starting,
		Running,
		Stopping,
	};
	void initialize();
	void cleanup();
	
	boolean start();
	boolean stop();
	
	State getState();
}
