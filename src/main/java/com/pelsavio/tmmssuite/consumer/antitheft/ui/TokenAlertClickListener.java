package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class TokenAlertClickListener implements View.OnClickListener {
	final LockScreenActivity activity;

	TokenAlertClickListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.hideDialog();
	}
}
