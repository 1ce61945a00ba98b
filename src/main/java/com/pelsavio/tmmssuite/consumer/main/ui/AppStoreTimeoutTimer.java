/*
 * Countdown timer that calls onTimeout on the AppStoreWebView it holds once its whole duration has
 * elapsed. Individual ticks are ignored.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.CountDownTimer;

class AppStoreTimeoutTimer extends CountDownTimer {
    AppStoreTimeoutTimer(AppStoreWebView view, long millisInFuture,    long countDownInterval){
    	super(millisInFuture,countDownInterval);
        this.view=view;
    }
    final AppStoreWebView view;
	@Override
	public void onFinish() {
		view.onTimeout();
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
