package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

/**
 * A tap on the dimmed background closes the popup and the keyboard.
 */
class DialogBackgroundClickListener implements View.OnClickListener {
	final LockScreenActivity activity;

	DialogBackgroundClickListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.hideDialog();
	}
}
