package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the end of a pattern update and hands it to the page's handler.
 */
class UpdateResultReceiver extends BroadcastReceiver {
	final UpdateFragment fragment;

	UpdateResultReceiver(UpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.handler.sendEmptyMessage(UpdateHandlerCallback.MSG_UPDATE_DONE);
	}
}
