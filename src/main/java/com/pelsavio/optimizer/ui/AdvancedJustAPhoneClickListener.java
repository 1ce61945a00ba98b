/*
 * Opens AdvancedJAFActivity when FeatureAccess allows FeatureId.OPTIMIZER_JUST_A_PHONE for the
 * fragment's context. Otherwise the fragment shows its upgrade dialog.
 */
package com.pelsavio.optimizer.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;

/*package*/ class AdvancedJustAPhoneClickListener implements View.OnClickListener {

	final BatteryFragment fragment;
	
	AdvancedJustAPhoneClickListener(BatteryFragment fragment) {
		this.fragment =fragment;
	}
	
	public void onClick(android.view.View v) {
        // The check runs on each click, not once at construction, so access granted later takes
        // effect on the next tap.
        if (FeatureAccess.isFeatureAllowed(fragment.context, FeatureId.OPTIMIZER_JUST_A_PHONE)) {
            Intent intent = new Intent(fragment.getActivity(), AdvancedJAFActivity.class);
            fragment.startActivity(intent);
        } else {
        	fragment.showUpgradeDialog();
        }
    };

}
