/*
 * Records account-related analytics events through Tracker under the AccountAction category. A
 * trigger call stores the action name in static state and logs a Triggered event. A later success
 * call logs Succeeded under that same stored name, so the two calls must come in that order.
 */
package com.pelsavio.tmmssuite.tracker;

import android.content.Context;

public class AccountTracker {
	public static final int fromLdpNtn = 1;

	public static final String TRACK_LABEL_TRIGGERED = "Triggered";
    public static final String TRACK_LABEL_COMPLETE = "Succeeded";

	public static final String fromLdpIntro = "fromLdpIntro";
    public static final String fromFirstTimeTip = "fromFirstTimeTip";
    public static final String fromPC = "fromParentalControl";
    public static final String fromSetting = "fromSetting";
    public static final String fromNtn = "fromWhichNtn";
    public static final String fromEnableLdpNtn = "fromEnableLdpNtn";
    public static final String fromBuyOnline = "fromPurchaseOnline";
    public static final String fromBuyGP = "fromPurchaseGP";
    public static final String fromEnterAK = "fromEnterAK";
    public static final String fromActivatePrem = "fromActivatePrem";

    public static boolean isFromTip = false;

    /**
     * Shared between the two methods; null means no trigger has been recorded, and then
     * trackSuccEvent logs nothing.
     */
    public static String actionName = null;

    public static void trackTriggerEvent(Context context, String name) {
    	actionName = name;
    	if (actionName != null) {
    		Tracker.trackEvent(context, Tracker.AccountAction, actionName, TRACK_LABEL_TRIGGERED, 1);
    	}
	}

    /**
     * actionName is not cleared here, so each later call logs Succeeded again under the same name
     * until trackTriggerEvent replaces it.
     */
    public static void trackSuccEvent(Context context) {
    	if (actionName != null) {
	        Tracker.trackEvent(context, Tracker.AccountAction, actionName, TRACK_LABEL_COMPLETE, 1);
        }
    }

}
