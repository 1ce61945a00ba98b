package com.pelsavio.tmmssuite.tracker;

import android.util.Log;

/**
 * Activity start. A session opens when the flag captured at queue time is true. With
 * autoActivityTracking off, an empty event is sent instead of a page view. Names without a mapping
 * send no page view.
 */
final class Tracker$2 implements Runnable {

	final Tracker outer;
	final boolean startASession;

	public void run() {
		if (startASession) {
			Log.v(Tracker.LOG_TAG, "start a session in track activity");
			outer.getGoogleAnalyticsTracker().startNewSession(Tracker.gaAccountId,
					outer.gaDispatchPeriod, Tracker.gaContext);
			if (!outer.autoActivityTracking)
				outer.getGoogleAnalyticsTracker().trackEvent("", "", "", 0);
		}
		if (outer.autoActivityTracking) {
			String trackedPageName = Tracker.getActivityName(name);
			if (trackedPageName != null) {
				outer.getGoogleAnalyticsTracker().trackPageView(trackedPageName);
			} else if (Tracker.gaDebug) {
				Log.e(Tracker.LOG_TAG, "page: " + name + " is not in tracked page list");			
			}
			if (Tracker.gaDebug) {
				Log.v(Tracker.LOG_TAG,
						(new StringBuilder())
								.append("In Page, pagename = ")
								.append(Tracker.getActivityName(name))
								.toString());
			}
		}
	}

	Tracker$2(Tracker tracker, boolean flag, String name) {
		outer = tracker;
		startASession = flag;

		this.name = name;
	}
	final String name;
}
