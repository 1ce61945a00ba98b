/*
 * Click handler for the full-wipe row and checkbox in the remote-wipe fragment: it switches
 * DataCleaner from partial to full wipe, updates both checkboxes and logs the change to analytics.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.cleaner.DataCleaner;

class FullWipeClickListener implements View.OnClickListener {
	final RemoteWipeFragment fragment;

	FullWipeClickListener(RemoteWipeFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// The click changes the setting only while DataCleaner reports partial wipe; otherwise the
		// boxes are redrawn from the setting.
		if (DataCleaner.isPartialWipe(fragment.getActivity())) {
			// Only a click on the row flips the full-wipe box here; a click on any other view
			// leaves the box as it is.
			if (v.getId() == R.id.ly_full_wipe)
				fragment.fullWipeCheckBox.setChecked(!fragment.fullWipeCheckBox
						.isChecked());
			// The two wipe options exclude each other, so the partial-wipe box is cleared whenever
			// full wipe is chosen.
			fragment.partialWipeCheckBox.setChecked(false);
			DataCleaner.setFullWipe(fragment.getActivity());
			com.pelsavio.tmmssuite.tracker.AnalyticsTracker.trackEvent(
					fragment.getActivity().getApplicationContext(),
					com.pelsavio.tmmssuite.tracker.AnalyticsTracker.CATEGORY_SETTING,
					fragment.getActivity().getClass().getSimpleName(),
					"FullRemoteWipe", 1);
		} else {
			fragment.refreshView();
		}
	}
}
