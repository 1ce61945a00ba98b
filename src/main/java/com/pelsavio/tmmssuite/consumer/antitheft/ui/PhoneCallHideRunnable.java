package com.pelsavio.tmmssuite.consumer.antitheft.ui;

/**
 * Puts the lock screen's task behind the call screen.
 */
class PhoneCallHideRunnable implements Runnable {
	final LockScreenActivity activity;

	PhoneCallHideRunnable(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.hideKeyboard();
		activity.moveTaskToBack(true);
	}
}
