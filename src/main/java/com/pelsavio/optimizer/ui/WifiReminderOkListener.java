/*
 * Click handler that accepts the wifi reminder and then finishes the reminder activity.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

final class WifiReminderOkListener implements View.OnClickListener {

	final JAFScheduleWifiReminderActivity activity;

	WifiReminderOkListener(JAFScheduleWifiReminderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.acceptReminder();
		activity.finish();
	}

}
