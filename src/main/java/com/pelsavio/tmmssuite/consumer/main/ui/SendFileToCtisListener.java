/*
 * Dialog button listener that turns off crash-log upload and then broadcasts a send-file task
 * request with type "General" for the support tool. It dismisses the dialog last.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelsavio.tmmssuite.supporttool.collector.keys.SupportToolConstants;
import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;

class SendFileToCtisListener implements DialogInterface.OnClickListener {
    SendFileToCtisListener(TmmsSuiteComMainEntry entry){
        this.entry=entry;
    }
    final TmmsSuiteComMainEntry entry;
	public void onClick(DialogInterface dialog, int which) {
		// The upload flag is switched off before the broadcast goes out.
		CrashLogStorage.setUploadEnabled(false);

		Intent intent = new Intent("com.pelsavio.tmmssuite.supporttool.SEND_FILE_TO_CTIS_TASK");
		intent.putExtra(SupportToolConstants.EXTRA_TYPE, "General");
		entry.sendBroadcast(intent);

		dialog.dismiss();
	}
}
