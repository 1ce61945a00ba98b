package com.pelsavio.tmmssuite.tracker;

import com.google.android.apps.analytics.Item;

/**
 * Adds an ecommerce item to the library on the worker thread.
 */
final class Tracker$4 implements Runnable {

	final Tracker outer;

	public void run() {
		this.outer.getGoogleAnalyticsTracker().addItem(item);
	}

	Tracker$4(Tracker tracker, Item item) {
		outer = tracker;

		this.item = item;
	}
	final Item item;
}
