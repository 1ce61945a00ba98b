package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the password field closes the keyboard; the touch is not consumed.
 */
class LockActionBarTouchListener implements View.OnTouchListener {
	final LockScreenActivity activity;

	LockActionBarTouchListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.hideKeyboard();
		return false;
	}
}
