package com.pelsavio.tmmssuite.tracker;

/**
 * Ends the current library session on the worker thread.
 */
final class Tracker$10 implements Runnable {
	final Tracker outer;

	public void run() {
		this.outer.getGoogleAnalyticsTracker().stopSession();
	}

	Tracker$10(Tracker outer) {
		this.outer = outer;
	}
}
