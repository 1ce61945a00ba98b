/*
 * Start callback that logs and posts update notification type 0 in the manager's context; the
 * shared end task later clears notification 0.
 */
package com.pelsavio.tmmssuite.updateproduct;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;

class UpdateStartTask extends BaseTask {

	final ProductUpdateManager manager;

	UpdateStartTask(ProductUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean handle() {
		Logger.info("=== Product updating starting ===");
		
		UpdateProductNotification.setNotification(manager.context, 0, null);
		return true;
	}
}
