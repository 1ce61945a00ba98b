/*
 * Waits for a GpBlockerActivity's closing animation to end, then hides its splash and body views
 * and finishes the activity.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import android.view.View;
import android.view.animation.Animation;

import com.pelsavio.tmmssuite.core.sys.Logger;

class BodyHideAnimationListener implements Animation.AnimationListener {
    final GpBlockerActivity activity;

    BodyHideAnimationListener(final GpBlockerActivity activity) {
        this.activity = activity;
    }

    /**
     * The animation framework calls this when the attached animation completes. The repeat and
     * start events below do nothing.
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        Logger.debug("call onAnimationEnd mLlBody");
        activity.splashView.setVisibility(View.GONE);
        activity.bodyView.setVisibility(View.GONE);
        // finish is called only after the animation has ended, so the hide animation plays out
        // before the activity closes.
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
