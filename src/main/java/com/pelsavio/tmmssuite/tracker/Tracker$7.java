package com.pelsavio.tmmssuite.tracker;

/**
 * Sends stored hits now instead of waiting for the dispatch period.
 */
final class Tracker$7 implements Runnable {
	final Tracker outer;

	public void run() {
		this.outer.getGoogleAnalyticsTracker().dispatch();
	}

	Tracker$7(Tracker tracker) {
		outer = tracker;
	}
}
