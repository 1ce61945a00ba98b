/*
 * Cancel button of the password pop-up. It marks a back press for the tracker and finishes with
 * result code 102 and the launching intent, the same result onBackPressed returns.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class SignInCancelListener implements View.OnClickListener {
    final SignInPopupActivity signInActivity;
    
    SignInCancelListener(SignInPopupActivity signInActivity) {
        this.signInActivity = signInActivity;
    }
    
    @Override
    public void onClick(View v) {
        E2ETracker.markBackPressed();
        signInActivity.setResult(102, signInActivity.getIntent());
        signInActivity.finish();   
    }
}
