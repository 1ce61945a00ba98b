/*
 * A dialog button listener that does nothing, used where a button only needs to close the dialog.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final BWListActivity activity;

	NoOpClickListener(BWListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
