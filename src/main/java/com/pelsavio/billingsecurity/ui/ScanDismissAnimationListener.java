/*
 * Ends the scan animation by hiding the splash and body views and finishing ScanActivity.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.view.animation.Animation;

class ScanDismissAnimationListener implements Animation.AnimationListener {
	final ScanActivity activity;
	
	ScanDismissAnimationListener(ScanActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		this.activity.splashView.setVisibility(View.GONE);
		this.activity.bodyView.setVisibility(View.GONE);
		this.activity.finish();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
