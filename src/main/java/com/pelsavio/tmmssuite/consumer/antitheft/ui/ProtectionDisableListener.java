/*
 * Dialog button handler that unchecks find-my-device and then either starts a password check under
 * request code 0 or, after a return from settings, disables the feature directly.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;

class ProtectionDisableListener implements
		DialogInterface.OnClickListener {
	final ProtectionFragment fragment;

	ProtectionDisableListener(ProtectionFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.findMyAndroidCheckBox.setChecked(false);
		if (!fragment.returnedFromSettings) {
			Intent intent = new Intent(fragment.getActivity(),
					PasswordCheckActivity.class);
			fragment.startActivityForResult(intent, 0);
		} else
			fragment.setFindMyAndroidEnabled(false);
	}
}
