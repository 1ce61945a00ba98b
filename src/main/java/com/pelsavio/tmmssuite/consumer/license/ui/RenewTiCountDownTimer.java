/*
 * Timeout for RenewTiSubscription: when the countdown of l milliseconds ends it shows the load
 * error, while the ticks every l1 milliseconds do nothing.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.os.CountDownTimer;

class RenewTiCountDownTimer extends CountDownTimer {
	final RenewTiSubscription subscription;

	RenewTiCountDownTimer(RenewTiSubscription renewtisubscription, long l, long l1) {
		super(l, l1);
		subscription = renewtisubscription;
	}

	public void onFinish() {
		subscription.showLoadError();
	}

	public void onTick(long l) {
	}
}
