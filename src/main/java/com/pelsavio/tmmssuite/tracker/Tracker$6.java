package com.pelsavio.tmmssuite.tracker;

/**
 * Discards transactions and items not yet tracked, on the worker thread.
 */
final class Tracker$6 implements Runnable {
	final Tracker outer;

	public void run() {
		this.outer.getGoogleAnalyticsTracker().clearTransactions();
	}

	Tracker$6(Tracker tracker) {
		outer = tracker;

	}

}
