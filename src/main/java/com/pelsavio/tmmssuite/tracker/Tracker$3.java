package com.pelsavio.tmmssuite.tracker;

/**
 * Sends an empty event with value 0 on the worker thread.
 */
final class Tracker$3 implements Runnable {
	final Tracker outer;

	public void run() {
		this.outer.getGoogleAnalyticsTracker().trackEvent("", "", "", 0);
	}

	Tracker$3(Tracker tracker) {
		outer = tracker;
	}
}
