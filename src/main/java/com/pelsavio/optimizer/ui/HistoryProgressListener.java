/*
 * Shows each progress value it receives as text in the fragment's countView; since it touches a
 * view, it has to be called on the UI thread.
 */
package com.pelsavio.optimizer.ui;

import com.pelsavio.optimizer.ui.util.ValueListener;

final class HistoryProgressListener implements ValueListener {

	final HistoryFragment fragment;
	
	HistoryProgressListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onValueChanged(int value) {
		fragment.countView.setText(String.valueOf(value));
	}

}
