package com.pelsavio.tmmssuite.tracker;

/**
 * Sends the transactions and items queued earlier through addTransaction and addItem.
 */
final class Tracker$13 implements Runnable {
	final Tracker outer;

	public void run() {
		this.outer.getGoogleAnalyticsTracker().trackTransactions();
	}

	Tracker$13(Tracker tracker) {
		outer = tracker;
	}
}
