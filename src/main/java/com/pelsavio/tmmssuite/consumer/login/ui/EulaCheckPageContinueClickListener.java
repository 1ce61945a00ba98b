/*
 * Handles the continue button on the EULA check page and does nothing unless both check boxes are
 * ticked. When they are, it starts mpa only if the help-improve preference is already on and
 * records the agreement event. It then either lets the page proceed in compat mode or opens
 * ActivatePremiumActivity.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.MpaManager;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.KochavaTracker;

class EulaCheckPageContinueClickListener implements View.OnClickListener {
    final EulaCheckPage page;

    EulaCheckPageContinueClickListener(EulaCheckPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        // Both boxes are read again at click time, so this test holds whatever state the button
        // was left in.
        if (page.secondCheckBox.isChecked() && page.firstCheckBox.isChecked()) {
            if (AppPreferences.isHelpImproveTmms()) {
                // start mpa while choose HELP IMPROVE TMMS
                MpaManager.startMpa(page.getApplicationContext());
                Log.d(EulaCheckPage.LOG_TAG, "mpa start, eula click start");
            }

            KochavaTracker.trackEvent(KochavaTracker.EVENT_AGREEMENT);

            if (AntiSpamConfig.isCompatMode()) {
                page.proceed();
            } else {
                // The page activity is the Context for this explicit intent and starts the next
                // screen itself.
                Intent intent = new Intent();
                intent.setClass(page, ActivatePremiumActivity.class);
                page.startActivity(intent);
            }
        }
    }
}
