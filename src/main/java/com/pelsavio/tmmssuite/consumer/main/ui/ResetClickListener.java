/*
 * Click handler that marks a back press in E2ETracker and then resets the switch-account
 * activity's state.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class ResetClickListener implements View.OnClickListener {
    ResetClickListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public void onClick(View v) {
		E2ETracker.markBackPressed();
		activity.resetState();
	}
}
