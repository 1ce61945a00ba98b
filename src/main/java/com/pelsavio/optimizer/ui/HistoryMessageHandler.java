/*
 * Handles history-screen messages on the handler's thread, reaching the fragment only through a
 * WeakReference so a queued message does not keep it alive. Codes 2 and 4 refresh the list and
 * then the action state, code 5 refreshes only the action state, and other codes do nothing.
 */
package com.pelsavio.optimizer.ui;

import android.os.Handler;
import android.os.Message;

import com.pelsavio.optimizer.ui.util.OptimizeItem;

import java.lang.ref.WeakReference;

final class HistoryMessageHandler extends Handler {

	private final WeakReference fragmentRef;

	public HistoryMessageHandler(HistoryFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		HistoryFragment fragment = (HistoryFragment) fragmentRef.get();
		if (fragment != null) {
			// Messages that arrive after the fragment is detached or removed are dropped.
			if (fragment.isDetached() || !fragment.isAdded()) {
				return;
			}
			switch (msg.what) {
			case 2:		
				fragment.historyAdapter.notifyDataSetChanged();
				fragment.updateActionState(OptimizeItem.findFirstUnselected(fragment.historyItems));
				break;
			case 4:
				fragment.historyAdapter.notifyDataSetChanged();
				fragment.updateActionState(OptimizeItem.findFirstUnselected(fragment.historyItems));
				break;
			case 5:
				fragment.updateActionState(OptimizeItem.findFirstUnselected(fragment.historyItems));
				break;
			}
		}
	}
}
