/*
 * Turns crash-log storage on and broadcasts the support tool's log-collect action with "SimLock"
 * as its extra, then succeeds.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.task;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.supporttool.collector.keys.SupportToolConstants;
import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;

final class SimLogTask extends BaseTask {

	@Override
	public boolean execute() {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);

		// Storage is enabled before the broadcast, so it is already on when the log-collect
		// request goes out.
		CrashLogStorage.setEnabled(true);

		Intent it = new Intent(
				"com.pelsavio.tmmssuite.supporttool.TMMS_LOG_COLLECT_TASK");
		it.putExtra(SupportToolConstants.extraKey, "SimLock");

		context.sendBroadcast(it);

		return true;
	}

}
