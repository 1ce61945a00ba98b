package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the feature is off the page is masked, so touches on the content are swallowed.
 */
class ScrollTouchListener implements View.OnTouchListener {

    final WebsiteFilterPageFragment fragment;

    ScrollTouchListener(WebsiteFilterPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.enableSwitcher != null && !fragment.enableSwitcher.isChecked();
    }
}
