/*
 * Sends a screen view for one page when launcher-category tracking is on, mapping the page name to
 * a screen path through AnalyticsTracker.getScreenPath; pages without a path are skipped, with an
 * error logged when debug logging is enabled.
 */
package com.pelsavio.tmmssuite.tracker;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

final class PageViewTask implements Runnable {

    final String pageName;
    final Uri pageUri;

    PageViewTask(String pname, Uri puri) {

        pageName = pname;
        pageUri = puri;
    }

    @Override
    public void run() {

        if (!AnalyticsTracker.ENABLE_LAUNCHER_CATEGORY) return;

        String screenPath = AnalyticsTracker.getScreenPath(pageName);
        if (!TextUtils.isEmpty(screenPath)) {
            AnalyticsTracker.sendScreenView(screenPath, pageUri);
        } else if (AnalyticsTracker.DEBUG_LOG_ENABLED) {
            Log.e(AnalyticsTracker.TAG, "page: " + pageName + " is not in tracked page list");
        }

        // Looks the path up a second time just for this log line.
        if (AnalyticsTracker.DEBUG_LOG_ENABLED) {
            Log.v(AnalyticsTracker.TAG, "In Page, pagename = " + AnalyticsTracker.getScreenPath(pageName));
        }
    }
}
