/*
 * Callbacks for hiding the banner. Taps on the mask view are disabled as soon as the animation
 * starts; at the end the mask is hidden and the fragment's isAnimating flag is cleared.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.view.animation.Animation;

class HideBannerAnimationListener implements Animation.AnimationListener {
    final DashboardStatusBannerFragment fragment;

    HideBannerAnimationListener(DashboardStatusBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.maskView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.maskView != null) {
            fragment.maskView.setVisibility(View.GONE);
        }
        // This is reset outside the null check, so it is cleared whether or not the mask exists.
        fragment.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
