// Stand-in for the Kochava tracker SDK (com.kochava.android.tracker); sends nothing over a network.
package com.kochava.android.tracker;

import android.content.Context;
import android.util.Log;

public class c {
    private static boolean debug;

    private final Context context;
    private final String appId;

    public c(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static void a(boolean debugOn) {
        debug = debugOn;
    }

    public void a(String event, String data) {
        if (debug) {
            Log.d("Kochava", "event not sent (stand-in): " + event + " " + data);
        }
    }
}
