/*
 * On click, opens the activity's managed dialog with id 2. onCreateDialog in the Activity builds
 * the matching dialog.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

class ShowThirdDialogClickListener implements View.OnClickListener {

    final AutoSaverActivity activity;

    ShowThirdDialogClickListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.showDialog(2);
	}
}
