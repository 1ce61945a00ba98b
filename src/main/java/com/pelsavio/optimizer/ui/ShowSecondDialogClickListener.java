/*
 * On click, opens the activity's managed dialog with id 1. That dialog is created through the
 * Activity's onCreateDialog.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class ShowSecondDialogClickListener implements View.OnClickListener {

    final AutoSaverActivity activity;

    ShowSecondDialogClickListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.showDialog(1);
	}
}
