/*
 * On click, opens the activity's managed dialog with id 3. Which dialog that is depends on the
 * Activity's onCreateDialog.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class ShowFourthDialogClickListener implements View.OnClickListener {

    final AutoSaverActivity activity;

    ShowFourthDialogClickListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.showDialog(3);
	}
}
