/*
 * Dialog button handler that only re-checks the find-my-device box; it saves nothing and starts no
 * password check.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.DialogInterface;

class ProtectionEnableListener implements
		DialogInterface.OnClickListener {
	final ProtectionFragment fragment;

	ProtectionEnableListener(ProtectionFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.findMyAndroidCheckBox.setChecked(true);
	}
}
