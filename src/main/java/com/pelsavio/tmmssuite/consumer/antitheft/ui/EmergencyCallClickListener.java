package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

class EmergencyCallClickListener implements View.OnClickListener {
	final LockScreenActivity activity;

	EmergencyCallClickListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.hideUIForEmergencyCall();
	}
}
