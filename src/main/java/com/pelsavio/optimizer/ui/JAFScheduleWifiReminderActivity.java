package com.pelsavio.optimizer.ui;

import android.os.Bundle;

import com.pelsavio.optimizer.storage.PreferenceStore;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Asks, when a Just a Phone schedule starts, whether Wi-Fi may be turned off. The answer is
 * stored; declining keeps Wi-Fi on during the schedule.
 */
public class JAFScheduleWifiReminderActivity extends TrackedActivity {
	private static final String KEY_SCHEDULE_WIFI_OFF = "jaf_schedule_wifi_off";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optimizer_jaf_wifi_reminder);
		findViewById(R.id.button_wifi_reminder_ok).setOnClickListener(new WifiReminderOkListener(this));
		findViewById(R.id.button_wifi_reminder_cancel).setOnClickListener(new WifiReminderCancelListener(this));
	}

	void acceptReminder() {
		PreferenceStore.putBoolean(KEY_SCHEDULE_WIFI_OFF, true);
	}

	void declineReminder() {
		PreferenceStore.putBoolean(KEY_SCHEDULE_WIFI_OFF, false);
	}
}
