/*
 * Worker thread that runs the fragment's collectHistory between handler messages 1 and 2, sent
 * before and after it.
 */
package com.pelsavio.optimizer.ui;

final class HistoryCleanThread extends Thread {

	final HistoryFragment fragment;

	HistoryCleanThread(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.obtainMessage(1).sendToTarget();
		fragment.collectHistory();
		fragment.handler.obtainMessage(2).sendToTarget();
	}
}
