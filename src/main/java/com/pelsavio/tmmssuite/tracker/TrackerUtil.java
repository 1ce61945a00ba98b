package com.pelsavio.tmmssuite.tracker;

import android.content.Context;

/**
 * Analytics helpers for screens that carry their own tracking switch (the tracking setting).
 */
public class TrackerUtil {

    /**
     * Asks for a new analytics session on the next hit, when tracking is on.
     */
    public static void startSession(boolean trackingEnabled) {
        if (trackingEnabled) {
            AnalyticsTracker.sessionNeeded = true;
        }
    }

    /**
     * Reports one screen view under pageName, when tracking is on.
     */
    public static void trackScreen(Context context, boolean trackingEnabled, String pageName) {
        if (trackingEnabled) {
            AnalyticsTracker.init(context);
            AnalyticsTracker.sendScreen(pageName);
        }
    }
}
