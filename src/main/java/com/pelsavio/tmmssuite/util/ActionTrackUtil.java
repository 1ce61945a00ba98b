package com.pelsavio.tmmssuite.util;

import android.content.Context;

import com.pelsavio.tmmssuite.ikb.IkbUrlBuilder;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

/**
 * Records user actions as analytics button clicks and builds support (IKB) links.
 */
public class ActionTrackUtil {

    public static void trackEvent(Context context, String action, String label) {
        AnalyticsTracker.trackEvent(context, AnalyticsTracker.TYPE_BUTTON_CLICK, action, label, 1);
    }

    /** The action is recorded under the calling screen's class name. */
    public static void trackAction(Context context, String label) {
        trackEvent(context, context.getClass().getSimpleName(), label);
    }

    public static String buildSupportUrl(Context context, String scenID, String misc) {
        return IkbUrlBuilder.buildUrl(context, scenID, misc);
    }

    public static String getHelpUrl(Context context, String scenID, String misc) {
        return buildSupportUrl(context, scenID, misc);
    }
}
