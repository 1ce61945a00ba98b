/*
 * Dialog key listener tied to a ScanningActivity that consumes no keys. Returning false leaves
 * every key event to the dialog's default handling.
 */
package com.pelsavio.tmmssuite.consumer.scanner;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ScanKeyListener implements DialogInterface.OnKeyListener {

	final ScanningActivity activity;

	ScanKeyListener(final ScanningActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}
