/*
 * Click handler for the SIM-lock row and checkbox that needs a password check under request code
 * 1, unless the user has just returned from settings, in which case the setting is applied
 * directly.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;

class SimLockClickListener implements View.OnClickListener {
	final ProtectionFragment fragment;

	SimLockClickListener(ProtectionFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Only the row click flips the box here; a click on any other view keeps the box's current
		// state.
		if (v.getId() == R.id.ll_sim_lock)
			fragment.simLockCheckBox.setChecked(!fragment.simLockCheckBox
					.isChecked());
		
		if (!fragment.returnedFromSettings) {
			Intent intent = new Intent(fragment.getActivity(),
					PasswordCheckActivity.class);
			fragment.startActivityForResult(intent, 1);
		} else
			fragment.setSimLockEnabled(fragment.simLockCheckBox.isChecked());
	}
}
