/*
 * Cancel callback that runs the shared end cleanup first, then posts notification type 1 for the
 * user cancellation.
 */
package com.pelsavio.tmmssuite.updateproduct;

import com.pelsavio.tmmssuite.core.sys.Logger;

class UserCancelTask extends UpdateEndTask {

	final ProductUpdateManager manager;

	UserCancelTask(ProductUpdateManager manager) {
		super(manager);
		this.manager = manager;
	}

	@Override
	public boolean handle() {
		Logger.info("User cancelled.");
		super.handle();

		UpdateProductNotification.setNotification(manager.context, 1, null);
		return true;
	}
}
