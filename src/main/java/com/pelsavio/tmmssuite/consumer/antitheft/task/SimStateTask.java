/*
 * Init action for the wipe task: runs DataCleaner.clean on the app context and hands its boolean
 * result back under the wipe task's KeyEnableDpm key.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.task;

import android.content.Context;

import com.pelsavio.tmmssuite.antitheft.wipe.WipeDeviceTask;
import com.pelsavio.tmmssuite.cleaner.DataCleaner;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

final class SimStateTask extends BaseTask {

	@Override
	public boolean execute() {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);
		boolean bWipe = DataCleaner.clean(context);

		// The cleaner's result is passed on as this value; execute returns true whatever clean
		// returned.
		put(WipeDeviceTask.KeyEnableDpm, bWipe);
		return true;
	}

}
