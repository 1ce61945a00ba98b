package com.pelsavio.tmmssuite.core.app;

/**
 * Lifecycle of a task.ScanEventKey task: Standby until started, Running, then Done, Error or
 * (through Canceling) Cancelled.
 */
public enum TaskState {
	Standby,
	Running,
	Canceling,
	Cancelled,
	Done,
	Error
}
