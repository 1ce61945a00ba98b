/*
 * Click handler that declines the wifi reminder and then finishes the reminder activity.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

final class WifiReminderCancelListener implements View.OnClickListener {

	final JAFScheduleWifiReminderActivity activity;

	WifiReminderCancelListener(JAFScheduleWifiReminderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.declineReminder();
		activity.finish();
	}

}
