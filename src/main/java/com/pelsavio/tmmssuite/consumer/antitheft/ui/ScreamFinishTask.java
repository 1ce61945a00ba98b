/*
 * Timer task that finishes the scream activity when the timer fires.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import java.util.TimerTask;

class ScreamFinishTask extends TimerTask {
	final ScreamActivity activity;

	ScreamFinishTask(ScreamActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
