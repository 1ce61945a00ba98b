package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class DebugLogCancelListener implements View.OnClickListener {
	final LockScreenActivity activity;

	DebugLogCancelListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.hideDialog();
	}
}
