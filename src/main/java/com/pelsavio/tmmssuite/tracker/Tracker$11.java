package com.pelsavio.tmmssuite.tracker;

import android.util.Log;

/**
 * Queued GA event. startASession was captured at queue time. When it is true, a session is started
 * with the account id and dispatch period before the event is sent.
 */
final class Tracker$11 implements Runnable {

	final Tracker outer;
	final boolean startASession;

	public void run() {
		if (startASession) {
			Log.v(Tracker.LOG_TAG, "start a session in event");
			this.outer.getGoogleAnalyticsTracker().startNewSession(
					Tracker.gaAccountId, outer.gaDispatchPeriod,
					Tracker.gaContext);
		}
		this.outer.getGoogleAnalyticsTracker().trackEvent(category, action,
				label, value);
	}

	Tracker$11(Tracker tracker, boolean flag, String category, String action,
			String label, int value) {
		outer = tracker;
		startASession = flag;

		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
	}

	final String category;
	final String action;
	final String label;
	final int value;
}
