/*
 * Click handler for the find-my-device row and checkbox in the protection fragment. With premium
 * active, turning the option off opens the locate dialog instead; in every other case the new
 * state needs a password check, unless the user has just returned from settings.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;

class ProtectionClickListener implements View.OnClickListener {
	final ProtectionFragment fragment;

	ProtectionClickListener(ProtectionFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		boolean isPremium = AntitheftState.isPremiumActive();
		boolean isChecked = fragment.findMyAndroidCheckBox.isChecked();
		if (v.getId() == R.id.ly_find_my_android) {
			// For the row, isChecked is the state before the click, so a checked box under premium
			// means the user is turning the option off.
			if (isPremium && isChecked) {
				fragment.createLocateDialog().show();
				return;
			} else
				fragment.findMyAndroidCheckBox.setChecked(!isChecked);
		} else if (v.getId() == R.id.cb_find_my_android) {
			// The checkbox has already toggled itself, so unchecked here means it was on before
			// the click.
			if (isPremium && !isChecked) {
				fragment.createLocateDialog().show();
				return;
			}
		}
		
		// The new state is not saved here; PasswordCheckActivity is started under request code 0
		// and the fragment handles its result.
		if (!fragment.returnedFromSettings) {
			Intent intent = new Intent(fragment.getActivity(),
					PasswordCheckActivity.class);
			fragment.startActivityForResult(intent, 0);
		} else
			fragment.setFindMyAndroidEnabled(
					fragment.findMyAndroidCheckBox.isChecked());
	}
}
