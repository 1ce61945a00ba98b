package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class SendSecurityKeyClickListener implements View.OnClickListener {
	final LockScreenActivity activity;

	SendSecurityKeyClickListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.showSendSuperKeyDialog();
	}
}
