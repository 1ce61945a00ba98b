/*
 * Finishes a BlinkingPointView's fade-out: when the animation ends it hides the point and finger
 * images, then forwards a click on the whole view to its clickListener.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;
import android.view.animation.Animation;

class BlinkingPointAnimationListener implements Animation.AnimationListener {

    final BlinkingPointView pointView;

    BlinkingPointAnimationListener(BlinkingPointView aPointView) {
        this.pointView = aPointView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.pointView.pointView.setVisibility(View.INVISIBLE);
        this.pointView.fingerView.setVisibility(View.INVISIBLE);
        // This runs after the images are hidden, so the click listener sees them invisible.
        this.pointView.clickListener.onClick(this.pointView);       
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
