package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
	final LockScreenActivity activity;

	ForgetPasswordClickListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.showForgetPasswordDialog();
	}
}
