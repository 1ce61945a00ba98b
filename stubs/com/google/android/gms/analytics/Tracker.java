// Stand-in for the Google Analytics SDK tracker (com.google.android.gms.analytics.Tracker).
// Hits are handed to send() and dropped there: nothing goes over a network.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> params = new HashMap<String, String>();

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        params.put("&ate", enabled ? "1" : "0");
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<String, String>(params);
        all.putAll(hit);
        if (analytics.getLogger().getLogLevel() <= Logger.LogLevel.VERBOSE) {
            Log.v("GAv4", "hit not sent (stand-in): " + all);
        }
    }
}
