/*
 * Sends named events to a Kochava tracker only when the user's help-improve preference is on and
 * the kochava_sdk_integrate resource reads "enable" in any letter case. The tracker is built
 * lazily on the first allowed event from the app context and the kochava_app_id resource, and kept
 * in a static field for every later call.
 */
package com.pelsavio.tmmssuite.tracker;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

public class KochavaTracker {
    public static String EVENT_LAUNCH = "Launch";
    public static String EVENT_AGREEMENT = "Agreement";
    public static String EVENT_SALE = "Sale";
	public static String EVENT_AK = "AK";
    /**
     * Other name used by callers for EVENT_SALE.
     */
    public static String PURCHASE_EVENT = EVENT_SALE;

    private static com.kochava.android.tracker.c tracker = null;

    public static void trackEvent(String event) {
        // Sends an empty string as the event data.
        trackEvent(event, "");
    }

    public static void trackEvent(String event, String data) {

		if (!isKochavaIntegrated())
			return;

        getTracker().a(event, data);
    }

    private static boolean isKochavaIntegrated() {
        Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
        AppPreferences.init(context);
        String status = context.getResources().getString(R.string.kochava_sdk_integrate);

        if (AppPreferences.isHelpImproveTmms() && status.equalsIgnoreCase("enable"))
            return true;

        return false;
    }

    private static boolean isDebugEnabled() {
        Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
        String status = context.getResources().getString(R.string.kochava_debug);

        if (status.equalsIgnoreCase("enable"))
            return true;

        return false;
    }

    private static com.kochava.android.tracker.c getTracker() {
        if (tracker == null) {
            Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
            String kochavaAppID = context.getResources().getString(R.string.kochava_app_id);

            tracker = new com.kochava.android.tracker.c(context, kochavaAppID);

            // The debug resource is read only here, so its setting is applied once, when the
            // tracker is first built.
            if (isDebugEnabled()) {
                com.kochava.android.tracker.c.a(true);
            }
        }
        return tracker;
    }
}
