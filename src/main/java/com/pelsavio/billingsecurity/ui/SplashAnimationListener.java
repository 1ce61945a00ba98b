/*
 * Moves FloatingWindow from the splash stage to the spinner stage when the splash animation ends.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelsavio.tmmspersonal.isp.full.R;

class SplashAnimationListener implements Animation.AnimationListener {
	final FloatingWindow window;
	
	SplashAnimationListener(FloatingWindow window){
		this.window = window;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		this.window.splashView.setVisibility(View.GONE);
		
		this.window.bodyView.setVisibility(View.VISIBLE);
				
		// The window's stored context loads the animation because the listener has none of its
		// own.
		Animation spinnerAnimation = AnimationUtils.loadAnimation(this.window.context, R.anim.scan_blocker_spinner);
		spinnerAnimation.setAnimationListener(new SpinnerAnimationListener(this));
		this.window.spinnerView.startAnimation(spinnerAnimation);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
