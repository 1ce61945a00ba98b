/*
 * On click, opens the activity's managed dialog with id 0. The Activity's onCreateDialog decides
 * what that id builds.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class ShowFirstDialogClickListener implements View.OnClickListener {

    final AutoSaverActivity activity;

    ShowFirstDialogClickListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.showDialog(0);
	}
}
