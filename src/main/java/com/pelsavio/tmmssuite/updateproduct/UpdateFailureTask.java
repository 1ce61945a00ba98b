/*
 * Failure callback. After the common cleanup it picks a notification from the task result: 3 when
 * no update is needed, 5 when out of memory, and 6 otherwise, including when the result is
 * missing.
 */
package com.pelsavio.tmmssuite.updateproduct;

import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.update.UpdateTask;

class UpdateFailureTask extends UpdateEndTask {

	final ProductUpdateManager manager;

	UpdateFailureTask(ProductUpdateManager manager) {
		super(manager);
		this.manager = manager;
	}

	@Override
	public boolean handle() {
		super.handle();
		String result = (String) get(UpdateTask.keyResult);
		// endsWith matches the strings that UpdateTask.handleResult stores, for example
		// "ErrorOutOfMemory" for code -7.
		if (result != null && result.endsWith("ErrorNoNeedUpdate")) {
			Logger.info("No update needed");
			UpdateProductNotification.setNotification(manager.context, 3, null);
		} else if ((result != null) && result.endsWith("ErrorOutOfMemory")) {
			Logger.info("No memory limit, not lanuch it");
			UpdateProductNotification.setNotification(manager.context, 5, null);
		} else {
			Logger.info("Download failed, not lanuch it");
			UpdateProductNotification.setNotification(manager.context, 6, null);
		}
		return true;
	}
}
