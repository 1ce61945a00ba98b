package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the search key so it has no effect while the dialog is shown.
 */
class SearchKeyListener implements DialogInterface.OnKeyListener {

	final BWListImportActivity activity;

	SearchKeyListener(BWListImportActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true marks the search key as handled. Every other key goes on to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
