/*
 * Worker thread that removes history, prepares a count animation for each checked item, reports
 * the clean target as finished, and sends handler messages 3 before and 4 after this work.
 */
package com.pelsavio.optimizer.ui;

import android.os.Looper;

import com.pelsavio.optimizer.ui.util.OptimizeItem;

import java.util.List;

final class HistoryScanThread extends Thread {

	final HistoryFragment fragment;

	HistoryScanThread(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Looper.prepare gives this worker thread a message queue; it may be called only once per
		// thread.
		Looper.prepare();
		fragment.handler.obtainMessage(3).sendToTarget();
		fragment.removeHistory();
		for (OptimizeItem item : (List<OptimizeItem>) fragment.historyItems) {
			if (item.isChecked()) {
				fragment.prepareCountAnimation(item.getCountBefore(), item.getCountAfter(), item);
			}
		}
		fragment.onCleanFinished(fragment.cleanTarget);
		fragment.handler.obtainMessage(4).sendToTarget();
	}
}
