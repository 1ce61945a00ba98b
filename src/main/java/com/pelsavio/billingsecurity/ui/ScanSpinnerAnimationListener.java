/*
 * Starts ScanActivity's dismiss animation once the spinner animation has finished.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.animation.Animation;

class ScanSpinnerAnimationListener implements Animation.AnimationListener {
	final ScanSplashAnimationListener splashListener;
	
	ScanSpinnerAnimationListener(ScanSplashAnimationListener splashListener) {
		this.splashListener = splashListener;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {		
		this.splashListener.activity.startDismissAnimation();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
