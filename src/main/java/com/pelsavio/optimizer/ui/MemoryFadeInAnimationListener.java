/*
 * Listener for the fade-in animation: when it ends and the fragment is not optimizable, the
 * scanning image starts the slide-out animation; start and repeat events are ignored.
 */
package com.pelsavio.optimizer.ui;

import android.view.animation.Animation;

final class MemoryFadeInAnimationListener implements Animation.AnimationListener {
    
    final MemoryFragment fragment;
    
    MemoryFadeInAnimationListener(MemoryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!fragment.optimizable) {
            fragment.scanningImage.startAnimation(fragment.slideOutAnimation);
        }
    }

}
