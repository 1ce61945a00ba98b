package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.license.LicenseUtils;

/**
 * Unlocks when the entered text is the account password or the super key.
 */
class UnlockClickListener implements View.OnClickListener {
	final LockScreenActivity activity;

	UnlockClickListener(LockScreenActivity a) {
		activity = a;
	}

	private boolean checkPassword(String password) {
		String hashedPassword = activity.jobManager.getHashedPassword();
		String superKey = activity.jobManager.getSuperKey();
		String deviceID = LicenseUtils.getDeviceId(activity.getApplicationContext());
		String passwordHash = HashUtil.hash(password + activity.jobManager.getAccountID(), "SHA-256");
		String superKeyHash = HashUtil.hash(password + deviceID, "SHA-256");
		if (hashedPassword == null || hashedPassword.length() < 1)
			return true;
		if (passwordHash != null && passwordHash.equals(hashedPassword))
			return true;
		return superKeyHash != null && superKeyHash.equals(superKey);
	}

	@Override
	public void onClick(View v) {
		String password = activity.passwordField.getText().toString();
		activity.hideKeyboard();
		if (password.length() > 0 && checkPassword(password)) {
			activity.unlockCurrent();
		} else {
			activity.passwordField.setText("");
			Toast.makeText(activity, R.string.incorrect_password, Toast.LENGTH_SHORT).show();
		}
	}
}
