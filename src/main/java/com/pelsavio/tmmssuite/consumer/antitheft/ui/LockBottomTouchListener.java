package com.pelsavio.tmmssuite.consumer.antitheft.ui;

/**
 * A touch on the bottom area closes the keyboard.
 */
class LockBottomTouchListener extends HideKeyboardTouchListener {

	LockBottomTouchListener(LockScreenActivity a) {
		super(a);
	}
}
