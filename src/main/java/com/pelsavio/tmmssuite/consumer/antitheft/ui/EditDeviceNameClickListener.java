/*
 * Click handler that opens EditDeviceNameActivity from the fragment with request code 2, so the
 * fragment's own result callback receives the outcome.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Intent;
import android.view.View;

class EditDeviceNameClickListener implements View.OnClickListener {
	final ProtectionFragment fragment;

	EditDeviceNameClickListener(ProtectionFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(),
				EditDeviceNameActivity.class), 2);
	}
}
