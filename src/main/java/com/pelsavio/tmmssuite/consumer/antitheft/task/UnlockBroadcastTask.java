/*
 * Clears the lock-SIM preference, then broadcasts UNLOCK with the app's package name as the
 * category. Unlike the lock task, it does not check whether sim watch is enabled.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.task;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

final class UnlockBroadcastTask extends BaseTask {

	@Override
	public boolean execute() {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);
		// The preference is cleared before the broadcast is sent.
		AppPreferences.setLockSim(false);
		Intent it = new Intent("com.pelsavio.tmmssuite.UNLOCK");
		it.addCategory(context.getPackageName());

		context.sendBroadcast(it);

		return true;
	}

}
