package com.pelsavio.tmmssuite.core.app;

/**
 * Another name for TaskState values.
 */
public final class TaskStatus {

	public static final TaskState Error = TaskState.Error;

	private TaskStatus() {
	}

}
