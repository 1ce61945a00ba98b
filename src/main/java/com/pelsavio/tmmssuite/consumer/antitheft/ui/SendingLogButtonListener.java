package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class SendingLogButtonListener implements View.OnClickListener {
	final LockScreenActivity activity;

	SendingLogButtonListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.hideDialog();
	}
}
