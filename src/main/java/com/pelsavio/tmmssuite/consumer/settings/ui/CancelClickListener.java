/*
 * Closes the owning add or edit email screen when its cancel button is clicked, saving nothing.
 */
package com.pelsavio.tmmssuite.consumer.settings.ui;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
	final ManualAddEmailAddress owner;

	CancelClickListener(ManualAddEmailAddress o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
