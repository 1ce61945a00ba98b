/*
 * States a task records through TaskManager, which persists them to settings.
 */
package com.pelsavio.optimizer.power.task;

public enum TaskState {

unavaiable,
started,
stopped,
executed,
userupdated
	
	
}
