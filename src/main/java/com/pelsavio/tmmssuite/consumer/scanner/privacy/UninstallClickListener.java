package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelsavio.tmmssuite.antimalware.ui.InfoSource;

import java.io.File;

/**
 * Uninstalls the shown app through the system, then lets onResume notice it is gone; for a
 * package file, deletes the file, records the removal and closes the screen.
 */
class UninstallClickListener implements View.OnClickListener {
	final PrivacyAppDetailActivity activity;

	UninstallClickListener(PrivacyAppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.appInfo.source == InfoSource.APP) {
			activity.checkOnResume = true;
			activity.startActivity(new Intent(Intent.ACTION_DELETE,
					Uri.parse("package:" + activity.packageName)));
		} else {
			if (new File(activity.filePath).delete()) {
				activity.recordAppRemoved();
			}
			activity.finish();
		}
	}
}
