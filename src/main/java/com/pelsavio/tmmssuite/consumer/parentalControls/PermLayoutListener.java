package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.ViewTreeObserver;

/**
 * The permission alert bar moves the switch area down, so the hint hole is measured again.
 */
class PermLayoutListener extends LayoutAttachListener {

    PermLayoutListener(WebsiteFilterPageFragment fragment, ViewTreeObserver observer) {
        super(fragment, observer);
    }
}
