package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the drop-down's slide-out: the list is hidden and only now reports HIDE, so a new show
 * is refused while the slide is still running.
 */
class DropDownHideListener implements Animation.AnimationListener {
    final DropDownView view;

    DropDownHideListener(DropDownView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        view.setCurrentStatus(DropDownStatus.HIDE);
        view.animationState = 0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
