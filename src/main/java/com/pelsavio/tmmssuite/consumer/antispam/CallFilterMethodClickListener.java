/*
 * Handles a pick in the call filtering method dialog. The picked index is mapped through the
 * fragment's methodFor. Only when the result differs from the value stored under blockPhoneListKey
 * does it save the result, set allowUnknownCallKey, notify the fragment's listener and send an
 * analytics event. The dialog is dismissed either way.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class CallFilterMethodClickListener implements DialogInterface.OnClickListener {

	final CallFilterMethodDialogFragment fragment;

	CallFilterMethodClickListener(
			CallFilterMethodDialogFragment callFilterMethodDialogFragment) {
		fragment = callFilterMethodDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int originValue = (Integer) fragment.settings.get(BlockSettings.blockPhoneListKey);
		int newValue = fragment.methodFor(which);
		if (originValue != newValue) {
			String label;
			switch (which) {
			case 0:
				label = "FilteringMethod_ChangedTo_StopOnlyBlockedCallers";
				break;
			case 1:
				label = "FilteringMethod_ChangedTo_AllowOnlyApprovedCallers";
				break;
			default:
				label = "FilteringMethod_ChangedTo_AllowApprovedCallersAndAnoymousCallers";
				break;
			}
			fragment.settings.set(BlockSettings.blockPhoneListKey, newValue);
			// Method value 5 is the only one that turns allowUnknownCallKey on; every other value
			// turns it off, so switching away from 5 clears the flag.
			if (newValue == 5) {
				fragment.settings.set(BlockSettings.allowUnknownCallKey, true);
			} else {
				fragment.settings.set(BlockSettings.allowUnknownCallKey, false);
			}
			fragment.listener.onChanged();
			AnalyticsTracker.trackEvent(fragment.getActivity(),
					AnalyticsTracker.TYPE_CUSTOMIZE,
					CallTextMainActivity.class.getSimpleName(), label, 1);
		}
		dialog.dismiss();
	}
}
