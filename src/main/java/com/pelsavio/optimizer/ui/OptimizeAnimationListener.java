/*
 * Returns the battery screen to its idle layout when the optimize animation ends. It hides the
 * scanning view, the clean button and the progress view, shows an enabled Optimize button with the
 * common text color, clears and shows statusText, then notifies the fragment.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;
import android.view.animation.Animation;

import com.pelsavio.tmmspersonal.isp.full.R;

class OptimizeAnimationListener implements Animation.AnimationListener {
    final BatteryFragment fragment;
    
    OptimizeAnimationListener(BatteryFragment fragment) {
    	this.fragment = fragment;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        fragment.scanningView.setVisibility(View.GONE);
        
        fragment.cleanButton.setVisibility(View.GONE);
        fragment.cleanButton.setEnabled(false);
        
        fragment.progressView.setVisibility(View.GONE);
        fragment.optimizeButton.setVisibility(View.VISIBLE);
        fragment.optimizeButton.setEnabled(true);
        fragment.optimizeButton.setText(R.string.optimize);
        fragment.optimizeButton.setTextColor(fragment.getResources().getColor(R.color.optimizer_common_text_color));
        // Passing 0 for all four sides removes any compound drawable previously set on statusText.
        fragment.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        fragment.statusText.setVisibility(View.VISIBLE);
        
        // Called last, after every view has been put in its idle state.
        fragment.onAnimationFinished();
    }
}
