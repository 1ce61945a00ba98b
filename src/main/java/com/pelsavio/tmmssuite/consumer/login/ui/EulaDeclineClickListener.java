/*
 * Handles decline. At step 0 the activity is closed. At any later step the help-improve preference
 * is turned off and the next step is shown. Unlike the agree listener, this listener never changes
 * the step counter.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.view.View;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

class EulaDeclineClickListener implements View.OnClickListener {
    final EulaActivity activity;

    EulaDeclineClickListener(EulaActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.step == 0) {
            activity.finish();
        } else {
            // HELP IMPROVE TMMS init as 0(no agree)
            AppPreferences.setHelpImproveTmms(false);
            activity.showNextStep();
        }
    }
}
