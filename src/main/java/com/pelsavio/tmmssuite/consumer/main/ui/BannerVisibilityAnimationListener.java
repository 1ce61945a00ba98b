/*
 * An animation callback that hides the fragment's mask view once the animation finishes; start and
 * repeat events are ignored.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.view.animation.Animation;

class BannerVisibilityAnimationListener implements Animation.AnimationListener {
    final DashboardStatusBannerFragment fragment;

    BannerVisibilityAnimationListener(DashboardStatusBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Because of the null check, the callback still runs harmlessly if the mask view was never
        // set.
        if (fragment.maskView != null) {
            fragment.maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
