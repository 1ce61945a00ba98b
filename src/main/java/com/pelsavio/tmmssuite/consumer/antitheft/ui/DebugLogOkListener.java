package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.supporttool.common.constant.LogTaskConstants;

/**
 * Sends the collected logs, showing the sending popup meanwhile.
 */
class DebugLogOkListener implements View.OnClickListener {
	final LockScreenActivity activity;

	DebugLogOkListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.showSendingLogDialog();
		Intent uploadLogIntent = new Intent("com.pelsavio.tmmssuite.supporttool.SEND_FILE_TO_CTIS_TASK");
		uploadLogIntent.putExtra(LogTaskConstants.EXTRA_LOG_TYPE, "General");
		activity.sendBroadcast(uploadLogIntent);
	}
}
