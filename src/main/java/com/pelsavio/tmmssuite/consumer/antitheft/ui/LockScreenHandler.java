package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Lock screen UI messages: SHOW_TOAST shows msg.obj as a toast, CANCEL_TOAST closes the popup.
 */
class LockScreenHandler extends Handler {
	final LockScreenActivity activity;

	LockScreenHandler(LockScreenActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == LockPhone.SHOW_TOAST && msg.obj != null)
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		else if (msg.what == LockPhone.CANCEL_TOAST)
			activity.hideDialog();
	}
}
