package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.view.View;

import com.pelsavio.tmmssuite.antimalware.update.PatternUpdateManager;

/**
 * Cancels the running pattern update; its result ("cancelled") arrives like any other.
 */
class CancelClickListener implements View.OnClickListener {
	final UpdateFragment fragment;

	CancelClickListener(UpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		PatternUpdateManager.getInstance().cancelUpdate();
		fragment.hideProgress();
	}
}
