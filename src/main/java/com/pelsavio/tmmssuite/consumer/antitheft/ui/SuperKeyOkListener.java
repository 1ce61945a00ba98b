package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class SuperKeyOkListener implements View.OnClickListener {
	final LockScreenActivity activity;

	SuperKeyOkListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.hideDialog();
		activity.requestSuperKey();
	}
}
