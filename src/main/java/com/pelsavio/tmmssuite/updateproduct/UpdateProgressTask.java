/*
 * Progress callback that truncates the task's percent to an int and raises manager.progress only
 * when it grows, logging at each multiple of ten. For example, 29.7 is stored as 29, and a later
 * 30.2 stores and logs 30.
 */
package com.pelsavio.tmmssuite.updateproduct;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.update.UpdateTask;

class UpdateProgressTask extends BaseTask {

	final ProductUpdateManager manager;

	UpdateProgressTask(ProductUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean handle() {
		int progressPercent = ((Float) get(UpdateTask.keyProgressPercent)).intValue();
		if (progressPercent > manager.progress) {
			manager.progress = progressPercent;
			if ((manager.progress % 10) == 0) {
				Logger.verbose("Product updating : " + manager.progress);
			}
		}
		return true;
	}
}
