package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.ViewTreeObserver;

/**
 * The permission alert bar moves the switch area down, so the hint hole is measured again.
 */
class PermLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WebsiteFilterPageFragment fragment;
    final ViewTreeObserver observer;

    PermLayoutListener(WebsiteFilterPageFragment fragment, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        if (fragment.getActivity() == null || fragment.switcherLayout == null) {
            return;
        }
        fragment.holeRect.measure(fragment.switcherLayout, 3);
    }
}
