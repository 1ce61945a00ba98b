/*
 * When sim watch is enabled in AppPreferences, sends the LOCK broadcast with sim_lock set to true;
 * otherwise it does nothing, and it succeeds either way.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.task;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

final class LockBroadcastTask extends BaseTask {

	@Override
	public boolean execute() {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);

		// Preferences are initialised with the context before isSimWatchEnabled reads them.
		AppPreferences.init(context);

		if (AppPreferences.isSimWatchEnabled()) {
			Intent it = new Intent("com.pelsavio.tmmssuite.LOCK");
			// The category is the app's own package name, so only receivers that declare it match.
			it.addCategory(context.getPackageName());
			it.putExtra("sim_lock", true);
			context.sendBroadcast(it);
		}

		return true;
	}

}
