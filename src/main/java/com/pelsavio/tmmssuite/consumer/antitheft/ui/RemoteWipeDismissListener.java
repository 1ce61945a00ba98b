/*
 * Dialog button handler that only dismisses its dialog and leaves the remote-wipe fragment
 * unchanged.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.DialogInterface;

class RemoteWipeDismissListener implements
		DialogInterface.OnClickListener {
	final RemoteWipeFragment fragment;

	RemoteWipeDismissListener(RemoteWipeFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
