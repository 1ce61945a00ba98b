/*
 * Runs the first stage of the GpBlocker scan display. When the splash animation starts, it sets
 * the activity's scanState to SCAN_ANIM_START. When the splash ends, it swaps the splash for the
 * body view and starts the spinner animation, whose events go to a ScanEndAnimationListener.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;

class ScanAnimationListener implements Animation.AnimationListener {
    final GpBlockerActivity activity;

    ScanAnimationListener(final GpBlockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        activity.splashView.setVisibility(View.GONE);
        Logger.debug("call onAnimationEnd");
        activity.bodyView.setVisibility(View.VISIBLE);
        final Animation spinner = AnimationUtils.loadAnimation(activity, R.anim.gp_blocker_spinner);
        // The end listener reaches the activity through this listener, so both work on the same
        // scanState.
        spinner.setAnimationListener(new ScanEndAnimationListener(this));
        activity.spinnerView.startAnimation(spinner);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // The spinner's end callback checks for this state before it closes the activity.
        activity.scanState = ScanState.SCAN_ANIM_START;
    }
}
