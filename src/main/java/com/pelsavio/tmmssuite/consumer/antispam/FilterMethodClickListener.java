/*
 * Handles a choice in the SMS filter-method dialog. When the mapped method differs from the stored
 * one, it logs the change, saves the new value in the settings and refreshes the screen. The
 * dialog closes in both cases.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class FilterMethodClickListener implements DialogInterface.OnClickListener {

	final SmsFilterMethodDialogFragment fragment;

	FilterMethodClickListener(SmsFilterMethodDialogFragment filterMethodDialog) {
		this.fragment = filterMethodDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The stored value must be an Integer; unboxing fails on null.
		int oldMethod = (Integer) fragment.settings
				.get(BlockSettings.blockSmsListKey);
		int newMethod = fragment.toFilterMethod(which);

		// Choosing the method that is already set skips tracking, saving and refresh.
		if (oldMethod != newMethod) {
			String trackingLabel;
			// The label follows the list index: index 0 gives StopOnlyBlockedSenders and any other
			// index gives AllowOnlyApprovedSenders.
			switch (which) {
			case 0:
				trackingLabel = "FilteringMethod_ChangedTo_StopOnlyBlockedSenders";
				break;
			default:
				trackingLabel = "FilteringMethod_ChangedTo_AllowOnlyApprovedSenders";
				break;
			}
			AnalyticsTracker.trackEvent(fragment.getActivity(),
					AnalyticsTracker.TYPE_CUSTOMIZE,
					CallTextMainActivity.class.getSimpleName(), trackingLabel,
					1);

			fragment.settings.put(BlockSettings.blockSmsListKey, newMethod);
			fragment.refreshable.refresh();
		}
		// The dialog is dismissed whether or not the method changed.
		dialog.dismiss();
	}
}
