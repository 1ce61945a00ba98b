/*
 * Runs a task by calling start and then stop at once.
 */
package com.pelsavio.optimizer.power.task;

public abstract class AbstractTask implements Task{
	
	public abstract void stop();
	
	public void  execute(){
		start();
		stop();
	}

}
