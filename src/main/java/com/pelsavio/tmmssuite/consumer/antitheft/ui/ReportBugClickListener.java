package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class ReportBugClickListener implements View.OnClickListener {
	final LockScreenActivity activity;

	ReportBugClickListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.showDebugLogDialog();
	}
}
