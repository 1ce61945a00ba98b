/*
 * When the dialog is cancelled, unchecks the activity's enableSwitch and dismisses the dialog, so
 * backing out leaves the switch off.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

class AutoSaverCancelListener implements DialogInterface.OnCancelListener {

    final AutoSaverActivity activity;

    AutoSaverCancelListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
	 activity.enableSwitch.setChecked(false);
     dialog.dismiss();
	}
}
