/*
 * Callbacks for showing the banner. The mask view is shown and made clickable when the animation
 * starts, and the fragment's isAnimating flag is cleared when it ends.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.view.animation.Animation;

class ShowBannerAnimationListener implements Animation.AnimationListener {
    final DashboardStatusBannerFragment fragment;

    ShowBannerAnimationListener(DashboardStatusBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Enabling the mask at the start lets it catch taps for the whole animation; the hide
        // listener turns clicks off again.
        fragment.maskView.setVisibility(View.VISIBLE);
        fragment.maskView.setClickable(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
