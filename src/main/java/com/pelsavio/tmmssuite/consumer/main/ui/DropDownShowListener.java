package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.animation.Animation;

/**
 * End of the drop-down's slide-in. The status was already set to SHOW when the slide started,
 * so only the animation state is cleared here.
 */
class DropDownShowListener implements Animation.AnimationListener {
    final DropDownView view;

    DropDownShowListener(DropDownView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.animationState = 0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
