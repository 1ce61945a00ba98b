package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class SuperKeyCancelListener implements View.OnClickListener {
	final LockScreenActivity activity;

	SuperKeyCancelListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.hideDialog();
	}
}
