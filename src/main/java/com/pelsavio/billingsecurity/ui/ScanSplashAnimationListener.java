/*
 * Moves ScanActivity from the splash stage to the spinner stage when the splash animation ends.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelsavio.tmmspersonal.isp.full.R;

class ScanSplashAnimationListener implements Animation.AnimationListener {
	final ScanActivity activity;
	
	ScanSplashAnimationListener(ScanActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		this.activity.splashView.setVisibility(View.GONE);
		
		this.activity.bodyView.setVisibility(View.VISIBLE);
				
		// The listener passes itself on, so the spinner listener reaches the activity through it
		// to start the dismiss animation.
		Animation spinnerAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.scan_blocker_spinner);
		spinnerAnimation.setAnimationListener(new ScanSpinnerAnimationListener(this));
		this.activity.spinnerView.startAnimation(spinnerAnimation);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
