/*
 * Background update check. The constructor creates a fresh agent on the caller's thread, run asks
 * that agent whether an update exists, and the answer is posted through the handler, so the
 * listener is called on the handler's thread.
 */
package com.pelsavio.tmmssuite.updateproduct;

import android.os.Handler;

import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.update.UpdateTask;

class CheckUpdatableTask implements Runnable {

	UpdateTask agent;
	final ProductUpdateManager manager;
	final UpdateListener listener;
	final Handler handler;

	CheckUpdatableTask(ProductUpdateManager manager, UpdateListener listener, Handler handler) {
		this.manager = manager;
		this.listener = listener;
		this.handler = handler;
		this.agent = manager.createAgent();
	}
	
	@Override
	public void run() {
		Logger.info("Run checkUpdatable ...");
		boolean result = agent.isUpdatable();
		// Drops this task's reference to the agent once the check has its answer.
		agent = null;
		// ready to callback
		if (listener != null) {
			handler.post(new NotifyListenerTask(this, result));
		}
	}
}
