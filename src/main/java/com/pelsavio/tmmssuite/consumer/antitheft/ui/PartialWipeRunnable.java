/*
 * Delayed task posted by PartialWipeClickListener that redraws the remote-wipe fragment, which it
 * reaches through that listener.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

class PartialWipeRunnable implements Runnable {
	final PartialWipeClickListener listener;

	PartialWipeRunnable(PartialWipeClickListener a) {
		listener = a;
	}

	@Override
	public void run() {
		listener.fragment.refreshView();
	}
}
