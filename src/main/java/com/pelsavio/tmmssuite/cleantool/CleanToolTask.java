/*
 * Runs CleanTaskRunnable on a new thread when started; finish deletes the task module's stored
 * files before the base class finishes, and the other transitions only drop the thread reference.
 */
package com.pelsavio.tmmssuite.cleantool;

public class CleanToolTask extends CleanToolBaseTask implements CleanToolKeys {
	private Thread worker;

	private void clearWorker() {
		worker = null;
	}
	
	@Override
	protected void start() {
		super.start();
		
		worker = new Thread(new CleanTaskRunnable(this));
		worker.start();
	}

	@Override
	protected void stop() {
		clearWorker();
		super.stop();
	}

	@Override
	protected void finish() {
		clearWorker();

		CleanToolManager.getInstance().deleteModule(properties.get(moduleId));
		
		super.finish();
	}

	@Override
	protected void reset() {
		clearWorker();
		super.reset();
	}
}
