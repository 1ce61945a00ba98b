/*
 * Just before the first draw, places a BlinkingPointView's finger image so its top-left corner
 * sits at the centre of the circle image. It unregisters itself first, so this runs only once.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class BlinkingPointLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    final BlinkingPointView pointView;

    BlinkingPointLayoutListener(BlinkingPointView pointView) {
        this.pointView = pointView;
    }

    @Override
    public boolean onPreDraw() {
        this.pointView.circleView.getViewTreeObserver().removeOnPreDrawListener(this);
        RelativeLayout.LayoutParams fingerParams = (RelativeLayout.LayoutParams)this.pointView.fingerView.getLayoutParams();
        // Each margin is half the circle's size: a circle 120 wide and 80 high gives a left margin
        // of 60 and a top margin of 40.
        fingerParams.leftMargin = this.pointView.circleView.getWidth() / 2;
        fingerParams.topMargin = this.pointView.circleView.getHeight() / 2;
        this.pointView.fingerView.setLayoutParams(fingerParams);
        this.pointView.fingerView.requestLayout();

        return true;
    }
}
