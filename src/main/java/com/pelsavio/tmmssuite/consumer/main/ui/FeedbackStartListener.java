/*
 * Dialog button listener that starts FeedbackActivity from the main entry screen and then
 * dismisses the dialog. The new activity is started before the dismiss.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

class FeedbackStartListener implements DialogInterface.OnClickListener {
    FeedbackStartListener(TmmsSuiteComMainEntry entry){
        this.entry=entry;
    }
    final TmmsSuiteComMainEntry entry;
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(entry, FeedbackActivity.class);
		entry.startActivity(intent);
		dialog.dismiss();
	}
}
