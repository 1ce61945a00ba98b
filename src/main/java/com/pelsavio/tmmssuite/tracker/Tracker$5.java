package com.pelsavio.tmmssuite.tracker;

import com.google.android.apps.analytics.Transaction;

/**
 * Adds a transaction on the worker thread; trackTransactions queues its sending.
 */
final class Tracker$5 implements Runnable {
	final Tracker outer;

	public void run() {
		this.outer.getGoogleAnalyticsTracker().addTransaction(transaction);
	}

	Tracker$5(Tracker outer, Transaction transaction) {
		this.outer = outer;

		this.transaction = transaction;
	}
	final Transaction transaction;

}
