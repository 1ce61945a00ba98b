/*
 * Configures the Google Analytics instance for AnalyticsTracker.appContext, which must be set
 * before this runs: dry-run mode from AnalyticsTracker.DRY_RUN and verbose logging, then
 * AnalyticsTracker's custom dimensions.
 */
package com.pelsavio.tmmssuite.tracker;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;

/**
 * The initialization task of Google Analytics.
 */
final class GoogleAnalyticsInitTask implements Runnable {

    @Override
    public void run() {

        GoogleAnalytics.getInstance(AnalyticsTracker.appContext).setDryRun(AnalyticsTracker.DRY_RUN);
        GoogleAnalytics.getInstance(AnalyticsTracker.appContext).getLogger()
                .setLogLevel(Logger.LogLevel.VERBOSE);

        AnalyticsTracker.setCustomDimensions();
    }
}
