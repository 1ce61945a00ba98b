package com.pelsavio.tmmssuite.tracker;

/**
 * Sends the page name unchanged, with no activityNameMap lookup.
 */
final class Tracker$12 implements Runnable {
	final Tracker outer;

	public void run() {
		this.outer.getGoogleAnalyticsTracker().trackPageView(name);
	}

	Tracker$12(Tracker outer, String name) {
		this.outer = outer;
		this.name = name;
	}
	final String name;
}
