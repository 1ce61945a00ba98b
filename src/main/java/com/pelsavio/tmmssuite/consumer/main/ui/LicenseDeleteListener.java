/*
 * Dialog button listener that disables legacy modules through LicenseUtils, using the entry
 * activity as context, and then dismisses the dialog.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.license.LicenseUtils;

class LicenseDeleteListener implements DialogInterface.OnClickListener {
    LicenseDeleteListener(TmmsSuiteComMainEntry entry){
        this.entry=entry;
    }
    final TmmsSuiteComMainEntry entry;
	public void onClick(DialogInterface dialog, int which) {
		LicenseUtils.disableLegacyModules(entry);

		dialog.dismiss();
	}
}
