package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread side of the update page: MSG_UPDATE_DONE (sent when an update ended) hides the
 * progress, shows the new version and date, and opens the result dialog.
 */
class UpdateHandlerCallback implements Handler.Callback {
	static final int MSG_UPDATE_DONE = 1;

	final UpdateFragment fragment;

	UpdateHandlerCallback(UpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != MSG_UPDATE_DONE) {
			return false;
		}
		if (fragment.isAdded()) {
			fragment.hideProgress();
			fragment.refreshVersionInfo();
			fragment.showResultDialog();
		}
		return true;
	}
}
