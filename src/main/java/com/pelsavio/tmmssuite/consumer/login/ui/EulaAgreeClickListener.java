/*
 * Advances the EULA activity one step per click on the agree button, reading and changing the
 * activity's shared step counter. At step 0 it starts OptimizerService and records the agreement
 * event. At any later step it turns on the help-improve preference, starts mpa and shows the next
 * step. In both cases the counter is then incremented and refreshStep redraws the activity for the
 * new value.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.optimizer.service.OptimizerService;
import com.pelsavio.tmmssuite.consumer.MpaManager;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.KochavaTracker;

class EulaAgreeClickListener implements View.OnClickListener {
    final EulaActivity activity;

    EulaAgreeClickListener(EulaActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.step == 0) {
            Intent intent = new Intent(activity.getApplicationContext(),
                    OptimizerService.class);
            activity.getApplicationContext().startService(intent);
            KochavaTracker.trackEvent(KochavaTracker.EVENT_AGREEMENT);
        } else {
            // set help improve
            AppPreferences.setHelpImproveTmms(true);
            MpaManager.startMpa(activity.getApplicationContext());
            Logger.info("mpa start, license popup OK");

            activity.showNextStep();
        }
        activity.step++;
        activity.refreshStep();
    }
}
