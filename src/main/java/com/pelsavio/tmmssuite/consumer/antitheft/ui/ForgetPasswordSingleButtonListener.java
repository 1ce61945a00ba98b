package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class ForgetPasswordSingleButtonListener implements View.OnClickListener {
	final LockScreenActivity activity;

	ForgetPasswordSingleButtonListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.hideDialog();
	}
}
