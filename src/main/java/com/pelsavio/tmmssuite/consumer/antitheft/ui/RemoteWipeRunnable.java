/*
 * Runnable that redraws the remote-wipe fragment it was given each time it runs.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

class RemoteWipeRunnable implements Runnable {
	final RemoteWipeFragment fragment;

	RemoteWipeRunnable(RemoteWipeFragment a) {
		fragment = a;
	}

	@Override
	public void run() {
		fragment.refreshView();
	}
}
