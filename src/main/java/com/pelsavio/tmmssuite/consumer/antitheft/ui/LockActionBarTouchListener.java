package com.pelsavio.tmmssuite.consumer.antitheft.ui;

/**
 * A touch on the action bar closes the keyboard.
 */
class LockActionBarTouchListener extends HideKeyboardTouchListener {

	LockActionBarTouchListener(LockScreenActivity a) {
		super(a);
	}
}
