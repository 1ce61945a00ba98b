package com.pelsavio.tmmssuite.tracker;

/**
 * Passes the referrer string to the library on the worker thread.
 */
final class Tracker$8 implements Runnable {
	final Tracker outer;

	public void run() {
		this.outer.getGoogleAnalyticsTracker().setReferrer(referrer);
	}

	Tracker$8(Tracker outer, String referrer) {
		this.outer = outer;

		this.referrer = referrer;
	}
	final String referrer;
}
