package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.DialogInterface;

/**
 * Confirms "add all": adds every row on a worker thread behind progress dialog 263, then closes
 * the screen.
 */
class AddAllConfirmListener implements DialogInterface.OnClickListener {
	final PrivacyAddApprovalActivity activity;

	AddAllConfirmListener(PrivacyAddApprovalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showDialog(263);
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.addAll();
				activity.handler.post(new Runnable() {
					@Override
					public void run() {
						activity.removeDialog(263);
						activity.finish();
					}
				});
			}
		}).start();
	}
}
