package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.ViewTreeObserver;

/**
 * Once the page is laid out, measures the switch area as the hint hole.
 */
class LayoutAttachListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WebsiteFilterPageFragment fragment;
    final ViewTreeObserver observer;

    LayoutAttachListener(WebsiteFilterPageFragment fragment, ViewTreeObserver observer) {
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
        onMeasured();
    }

    /** Runs once the hole has been measured. */
    void onMeasured() {
    }
}
