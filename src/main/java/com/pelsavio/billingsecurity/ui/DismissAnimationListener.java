/*
 * Removes the floating overlay once its dismiss animation has ended.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {
	final FloatingWindow window;
	
	DismissAnimationListener(FloatingWindow window){
		this.window = window;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		this.window.hide();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
