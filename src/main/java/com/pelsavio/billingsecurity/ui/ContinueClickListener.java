/*
 * Handles the continue or cancel button of BillingAlertActivity, either moving on to the net alert
 * or recording the choice, clearing the shared alert state and closing the dialog.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class ContinueClickListener implements View.OnClickListener {
	final BillingAlertActivity activity;

	ContinueClickListener(BillingAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A fake-app alert from a scan that also found an unsafe connection moves on to the net
		// alert instead of closing. Example: alertType AlertFake, netConnected true, resultSafe
		// false leads to showNetAlert; with resultSafe true the dialog closes.
		if( AlertType.AlertNet != BillingAlertActivity.alertType
				&& AlertType.FakeUninstalled != BillingAlertActivity.alertType
				&& activity.netConnected && !activity.resultSafe ){
			activity.showNetAlert();
			AnalyticsTracker.trackEvent(activity, AnalyticsTracker.TYPE_BUTTON_CLICK, BillingAlertActivity.class.getSimpleName(), "TrustApp", 1);
		}
		else{
			if (AlertType.AlertFake == BillingAlertActivity.alertType) {
				AnalyticsTracker.trackEvent(activity, AnalyticsTracker.TYPE_BUTTON_CLICK, BillingAlertActivity.class.getSimpleName(), "TrustApp", 1);
			} else if (AlertType.AlertNet == BillingAlertActivity.alertType) {
				AnalyticsTracker.trackEvent(activity, AnalyticsTracker.TYPE_BUTTON_CLICK, BillingAlertActivity.class.getSimpleName(), "TrustNet", 1);
			}
			// Reset before finishing, so a later onResume or click does not act on a stale alert.
			BillingAlertActivity.alertType = AlertType.EMPTY;
			activity.finish();
		}
	}

}
