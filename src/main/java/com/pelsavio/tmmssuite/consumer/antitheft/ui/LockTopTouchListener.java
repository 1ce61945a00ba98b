package com.pelsavio.tmmssuite.consumer.antitheft.ui;

/**
 * A touch on the top area closes the keyboard.
 */
class LockTopTouchListener extends HideKeyboardTouchListener {

	LockTopTouchListener(LockScreenActivity a) {
		super(a);
	}
}
