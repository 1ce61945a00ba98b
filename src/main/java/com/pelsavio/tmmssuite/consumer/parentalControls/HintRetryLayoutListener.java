package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.ViewTreeObserver;

/**
 * Retries the hint once the switch area has been laid out and measured.
 */
class HintRetryLayoutListener extends LayoutAttachListener {

    HintRetryLayoutListener(WebsiteFilterPageFragment fragment, ViewTreeObserver observer) {
        super(fragment, observer);
    }

    @Override
    void onMeasured() {
        if (fragment.holeRect.holeType != 0) {
            fragment.showHintIfNeeded();
        }
    }
}
