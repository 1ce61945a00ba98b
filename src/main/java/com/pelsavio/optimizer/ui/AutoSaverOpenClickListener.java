/*
 * Opens AutoSaverActivity from the battery fragment when FeatureAccess allows
 * FeatureId.OPTIMIZER_SMART_POWER_SAVER. Otherwise the fragment shows its upgrade dialog.
 */
package com.pelsavio.optimizer.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;

class AutoSaverOpenClickListener implements View.OnClickListener {

	final BatteryFragment fragment;
	
	AutoSaverOpenClickListener(BatteryFragment fragment) {
		this.fragment =fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Checked on each click, so the result follows the current feature access.
		if (FeatureAccess.isFeatureAllowed(fragment.context, FeatureId.OPTIMIZER_SMART_POWER_SAVER)) {			
            Intent intent = new Intent(fragment.getActivity(), AutoSaverActivity.class);
            fragment.startActivity(intent);
        } else {
        	fragment.showUpgradeDialog();
        }
	}

}
