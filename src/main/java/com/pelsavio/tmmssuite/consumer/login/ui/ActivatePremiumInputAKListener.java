/*
 * Handles the activation-key button on the premium activation screen. It logs the trigger, marks
 * the EULA accepted, starts the EULA jobs and a fake sign-in, then opens the key input activity
 * with origin page 107.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.TmmsSuiteConsumerApplication;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

class ActivatePremiumInputAKListener implements View.OnClickListener {
    final ActivatePremiumActivity activity;
    
    ActivatePremiumInputAKListener(ActivatePremiumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        AccountTracker.trackTriggerEvent(activity, "fromActivatePrem");
        
        // Unlike the continue listener, this does not check the flag first, so each click calls
        // startEulaJobs and startFakeSignIn again.
        activity.settings.setEulaAccepted(true);
        ((TmmsSuiteConsumerApplication) activity.getApplication()).startEulaJobs();
        activity.jobManager.startFakeSignIn(true);
        
        Intent inputAK = new Intent(activity, InputAKActivity.class);
        inputAK.putExtra("from_page", 107);
        activity.startActivity(inputAK);
    }
}
