/*
 * Shared end-of-run cleanup for the end, failure and cancel callbacks. It logs the agent's
 * properties, caches its package path, clears notification 0 and the temp directory, stops the
 * service and drops the agent.
 */
package com.pelsavio.tmmssuite.updateproduct;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.update.UpdateUtils;

class UpdateEndTask extends BaseTask {

	final ProductUpdateManager manager;

	UpdateEndTask(ProductUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean handle() {
		Logger.info("=== Product updating ended ===");
		
		manager.logProperties(manager.getAgentProperties());
		// apkPath must be read from the agent's properties here, before agent is set to null
		// below.
		manager.apkPath = manager.moveToCache(manager.getAgentProperties());
		
		UpdateProductNotification.clearNotification(manager.context, 0);
		UpdateUtils.clearTempDirectory();
		
		manager.stopService();
		manager.agent = null;
		
		return true;
	}
}
