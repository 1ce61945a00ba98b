/*
 * Validates the password typed on the switch-account screen. When it passes, the listener opens
 * the confirm-switch dialog and saves E2ETracker step 'y'. The checks run in order (empty, invalid
 * format, no network), and the first one that fails decides the outcome.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.E2ETracker;

class PasswordSubmitListener implements View.OnClickListener {
public void onClick(View v){
		// The password is stored on the activity before validation. The auth-key retry and the
		// hashing on success later read this field.
		activity. password= activity.passwordEdit.getText().toString();
		if (activity.password.equals("")) {
		    activity.errorText.setVisibility(View.VISIBLE);
			activity.errorText.setText(R.string.no_data);
		} else if (!SwitchAccountActivity.isValidPassword(activity.password)){
			activity.errorText.setVisibility(View.VISIBLE);
			activity.errorText.setText(R.string.invalid_password);
		} else if (!activity.isNetworkAvailable(activity)) {
		    // With no network, a dialog says so and the error text keeps whatever it showed
		    // before.
		    activity.showDialog(SwitchAccountActivity.DIALOG_NO_NETWORK);
		} else {
		    // Any earlier error message is hidden before the confirm dialog opens.
		    activity.errorText.setVisibility(View.INVISIBLE);
			activity.showDialog(SwitchAccountActivity.DIALOG_CONFIRM_SWITCH);
			E2ETracker.saveStep('y');
		}	
	}	
    PasswordSubmitListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
}
