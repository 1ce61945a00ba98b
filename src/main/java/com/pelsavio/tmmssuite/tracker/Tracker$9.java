package com.pelsavio.tmmssuite.tracker;

/**
 * Starts a new session with the current account id, dispatch period and context.
 */
final class Tracker$9 implements Runnable {
	final Tracker outer;

	public void run() {
		this.outer.getGoogleAnalyticsTracker().startNewSession(
				Tracker.gaAccountId, outer.gaDispatchPeriod, Tracker.gaContext);
	}

	Tracker$9(Tracker outer) {
		this.outer = outer;
	}
}
