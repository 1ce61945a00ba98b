package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.ViewTreeObserver;

/**
 * Retries the hint once the switch area has been laid out and measured.
 */
class HintLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

    final WebsiteFilterPageFragment fragment;
    final ViewTreeObserver observer;

    HintLayoutListener2(WebsiteFilterPageFragment fragment, ViewTreeObserver observer) {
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
        if (fragment.holeRect.holeType != 0) {
            fragment.showHintIfNeeded();
        }
    }
}
