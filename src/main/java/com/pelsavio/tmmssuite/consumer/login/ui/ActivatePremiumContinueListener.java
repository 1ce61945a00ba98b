/*
 * Handles the continue button on the premium activation screen. On the first accepted click it
 * records EULA acceptance, starts the EULA jobs and a fake sign-in, and stores an install time.
 * Every click then records the tracker's final result, broadcasts the login-success action, opens
 * the main entry activity and closes this screen.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.TmmsSuiteConsumerApplication;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.E2ETracker;

import java.util.Date;

class ActivatePremiumContinueListener implements View.OnClickListener {
    final ActivatePremiumActivity activity;
    
    ActivatePremiumContinueListener(ActivatePremiumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // This block runs only while the stored flag is false, so repeated clicks do not restart
        // the EULA jobs or the fake sign-in.
        if (!activity.settings.getEulaAccepted()) {
            activity.settings.setEulaAccepted(true);
            ((TmmsSuiteConsumerApplication) activity.getApplication()).startEulaJobs();
            activity.jobManager.startFakeSignIn(true);
            
            // save the install time if none is stored yet
            if (AppPreferences.getInstallTime() == -1L) {
                AppPreferences.setInstallTime(Long.valueOf(new Date().getTime()));
            }
        }
        
        E2ETracker.trackFinalResult(activity.getApplicationContext());
        
        Intent intent = new Intent("com.tmmssuite.consumer.login.success");
        activity.sendBroadcast(intent);
        
        Intent main = new Intent(activity, TmmsSuiteComMainEntry.class);
        activity.startActivity(main);
        // The activity finishes after starting the main activity, so pressing back from the main
        // page does not return here.
        activity.finish();
    }
}
