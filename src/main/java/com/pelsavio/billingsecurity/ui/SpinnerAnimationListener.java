/*
 * Starts FloatingWindow's dismiss animation once the spinner animation has finished.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.animation.Animation;

class SpinnerAnimationListener implements Animation.AnimationListener {
	final SplashAnimationListener splashListener;
	
	SpinnerAnimationListener(SplashAnimationListener splashListener) {
		this.splashListener = splashListener;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {		
		this.splashListener.window.startDismissAnimation();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
