/*
 * Handles BillingAlertActivity's second button, which uninstalls the fake app in the fake alert
 * and opens network settings in any other state.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class UninstallClickListener implements View.OnClickListener {
	final BillingAlertActivity activity;

	UninstallClickListener(BillingAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog stays open after uninstall is started, so onResume can detect the removed
		// package and show the uninstalled notice.
		if (AlertType.AlertFake == BillingAlertActivity.alertType) {
			AnalyticsTracker.trackEvent(activity, AnalyticsTracker.TYPE_BUTTON_CLICK, BillingAlertActivity.class.getSimpleName(), "UninstallApp", 1);
			activity.uninstallFakeApp();
		} 
		else {
			AnalyticsTracker.trackEvent(activity, AnalyticsTracker.TYPE_BUTTON_CLICK, BillingAlertActivity.class.getSimpleName(), "changeNet", 1);
			
			// isWifi picks Wi-Fi settings; otherwise the general wireless settings open. The
			// dialog then closes without resetting alertType.
			if (activity.isWifi) {
				activity.startActivity(new Intent(
						android.provider.Settings.ACTION_WIFI_SETTINGS));
			} 
			else {
				activity.startActivity(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
			
			activity.finish();
		}
	}									
}
