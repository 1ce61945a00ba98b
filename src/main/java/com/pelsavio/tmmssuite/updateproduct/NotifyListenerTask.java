/*
 * Runnable posted through the checker's handler; it delivers the check answer to the checker's
 * listener on the handler's thread.
 */
package com.pelsavio.tmmssuite.updateproduct;

import com.pelsavio.tmmssuite.core.sys.Logger;

class NotifyListenerTask implements Runnable {
	
	final CheckUpdatableTask parent;
	final boolean result;
	
	NotifyListenerTask(CheckUpdatableTask parent, boolean result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void run() {
		Logger.info("Notify the listener ...");
		parent.listener.onCheckResult(result);
	}
}
