/*
 * Confirm button handler that enables Just A Phone through ProcessCleanHelper with the fragment's
 * activity and handler. It then dismisses the dialog, stores whether to alert again and logs a
 * JustAPhone button-click event.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.pelsavio.optimizer.storage.PreferenceStore;
import com.pelsavio.optimizer.task.ProcessCleanHelper;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.EntrySource;

class JustAPhoneConfirmListener implements DialogInterface.OnClickListener {

	final BatteryFragment fragment; 
	final CheckBox checkBox;
	
	JustAPhoneConfirmListener(BatteryFragment fragment, CheckBox checkBox) {
		this.fragment = fragment;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ProcessCleanHelper.enableJustAPhone(fragment.getActivity(), fragment.handler);
		dialog.dismiss();
		
		// The flag stores the inverse of the checkbox. When checked it stores false, and
		// JustAPhoneToggleListener then enables the feature directly instead of calling
		// showJafDialog.
		PreferenceStore.setShowTurnOnJafAlert(!checkBox.isChecked());
		AnalyticsTracker.trackEvent(fragment.getActivity(), AnalyticsTracker.TYPE_BUTTON_CLICK, EntrySource.getSourceName(), "JustAPhone", 1);
	}

}
