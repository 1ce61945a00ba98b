/*
 * Dialog button handler that unchecks the activity's enableSwitch and dismisses the dialog. It
 * does not call optimizerManager, so only the switch state changes here.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

class AutoSaverDisableListener implements DialogInterface.OnClickListener {

    final AutoSaverActivity activity;

    AutoSaverDisableListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.enableSwitch.setChecked(false);
        dialog.dismiss();
	}
}
