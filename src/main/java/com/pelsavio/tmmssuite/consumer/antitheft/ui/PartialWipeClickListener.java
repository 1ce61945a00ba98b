/*
 * Click handler for the partial-wipe row and checkbox in the remote-wipe fragment. While partial
 * wipe is not yet set, it clears the full-wipe box and then either asks for the password first or
 * stores partial wipe at once, logs it and redraws the fragment after a short delay.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.cleaner.DataCleaner;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

class PartialWipeClickListener implements View.OnClickListener {
	final RemoteWipeFragment fragment;

	PartialWipeClickListener(RemoteWipeFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// The click changes the setting only while DataCleaner does not yet report partial wipe;
		// otherwise the boxes are redrawn from the setting.
		if (!DataCleaner.isPartialWipe(fragment.getActivity())) {
			// Only a click on the row flips the partial-wipe box here; a click on any other view
			// leaves the box as it is.
			if (v.getId() == R.id.ly_partial_wipe)
				fragment.partialWipeCheckBox
						.setChecked(!fragment.partialWipeCheckBox.isChecked());
			fragment.fullWipeCheckBox.setChecked(false);
			// The password check runs only outside uninstall mode and when a password is enabled;
			// the fragment gets the result under request code 2, and partial wipe is not stored on
			// this path.
			if (!fragment.uninstallMode && (Boolean) fragment.settings.get(WtpSettings.PASSWORD_ENABLED)) {
				Intent intent = new Intent(fragment.getActivity(),
						PasswordCheckActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("uninstall", 0);
				intent.putExtras(bundle);
				fragment.startActivityForResult(intent, 2);
			} else {
				DataCleaner.setPartialWipe(fragment.getActivity());
				com.pelsavio.tmmssuite.tracker.AnalyticsTracker.trackEvent(
						fragment.getActivity().getApplicationContext(),
						com.pelsavio.tmmssuite.tracker.AnalyticsTracker.CATEGORY_SETTING,
						fragment.getActivity().getClass().getSimpleName(),
						"PartialRemoteWipe", 1);
				// The redraw is posted through the fragment's handler via PartialWipeRunnable and
				// runs 400 ms later instead of at once.
				fragment.handler.postDelayed(new PartialWipeRunnable(this), 400L);
			}
		} else {
			fragment.refreshView();
		}
	}
}
