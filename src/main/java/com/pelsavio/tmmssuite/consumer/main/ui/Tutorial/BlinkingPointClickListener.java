/*
 * Starts a BlinkingPointView's fade-out. It clears the current animations on the circle and the
 * point, then starts fadeOutListenerAnimation on the point and fadeOutSet on the circle.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

class BlinkingPointClickListener implements View.OnClickListener {
    final BlinkingPointView pointView;

    BlinkingPointClickListener(BlinkingPointView pointView) {
        this.pointView = pointView;
    }

    @Override
    public void onClick(View v) {
        this.pointView.circleView.clearAnimation();
        this.pointView.pointView.clearAnimation();
        
        this.pointView.pointView.startAnimation(this.pointView.fadeOutListenerAnimation);
        this.pointView.circleView.startAnimation(this.pointView.fadeOutSet);   
    }
}
