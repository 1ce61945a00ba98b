package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the lock screen outside the password field closes the keyboard; the touch is not
 * consumed.
 */
class HideKeyboardTouchListener implements View.OnTouchListener {
	final LockScreenActivity activity;

	HideKeyboardTouchListener(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.hideKeyboard();
		return false;
	}
}
