/*
 * A timer task that, as long as the fragment's drop-down menu exists and is not in the SHOW state,
 * posts a BannerUpdateRunnable built from itself onto the activity's UI thread. Separately,
 * shakeView plays a short vertical shake on the fragment's required-action label.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.TimerTask;

class BannerShakeTask extends TimerTask {
    final DashboardStatusBannerFragment fragment;
    private TranslateAnimation animation = null;

    public BannerShakeTask(DashboardStatusBannerFragment fragment) {
        this.fragment = fragment;
    }

    final void shakeView() {
        // Does nothing until both the context and the label have been set on the fragment.
        if (fragment.context == null || fragment.requiredActionLabel == null) {
            return;
        }

        // The animation is built on first use and then reused for each later shake. It runs for
        // 300 ms and uses a two-cycle interpolator, so it moves the label back and forth around
        // its position by up to 2 dp.
        if (animation == null) {
            animation = new TranslateAnimation(0, 0,
                    0, NotificationHelper.dpToPx(fragment.context, -2));
            animation.setDuration(300);
            animation.setInterpolator(new CycleInterpolator(2));
        }

        fragment.requiredActionLabel.startAnimation(animation);
    }


    @Override
    public void run() {
        // If the drop-down menu is null, nothing is posted either.
        if (fragment.dropDownMenu != null && fragment.dropDownMenu.getCurrentDropDownStatus() != DropDownStatus.SHOW) {
            fragment.activity.runOnUiThread(new BannerUpdateRunnable(this));
        }
    }
}
