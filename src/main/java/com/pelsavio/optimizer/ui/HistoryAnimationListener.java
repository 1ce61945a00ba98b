/*
 * Refreshes the history fragment when the animation this listener is attached to ends. Start and
 * repeat events are ignored.
 */
package com.pelsavio.optimizer.ui;

import android.view.animation.Animation;

class HistoryAnimationListener implements Animation.AnimationListener {

	final HistoryFragment fragment;
	
	HistoryAnimationListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.refresh();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
