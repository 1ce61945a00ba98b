/*
 * Passes selected app events to calls on o from the imported com.fiksu.asotracking package, and
 * only when isEnabled allows. initialize passes the application; trackAdUsage counts launches per
 * calendar week in AppPreferences and sends adEvent once the count reaches three; trackPurchase
 * looks up a price for the SKU and sends purchaseEvent with it in USD. Every public method except
 * isEnabled calls isEnabled first, which reads the context from ServiceLocator.
 */
package com.pelsavio.tmmssuite.tracker;

import android.app.Application;
import android.content.Context;

import com.fiksu.asotracking.o;
import com.fiksu.asotracking.p;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FiksuTracker {
    /**
     * Named p values that callers pass to trackEvent; adEvent and purchaseEvent are also used
     * inside this class.
     */
    public final static p firstEvent = p.EVENT1;
    public final static p adEvent = p.EVENT3;
    public final static p purchaseEvent = p.EVENT5;

    // for pay price
    private static final Map PRICES = new HashMap();
    static {
        // Prices keyed by SKU for trackPurchase; a SKU missing from the map is sent with price
        // 0.0.
        PRICES.put("msmoan_us_gp_ar1year", 29.98);
        PRICES.put("ms_moan_1_year", 29.99);
        PRICES.put("ms_moan_2_year", 49.99);
        PRICES.put("AK", 0.0);
    }

    /**
     * Initialize.
     * @param application The application
     */
    public static void initialize(final Application application) {
        if (isEnabled() == false) {
            return;
        }

        if (application != null) {
            o.a(application);
        }
    }

    /**
     * Record Launch time.
     * @param context package context, Each application keeps its own context and other resources.
     */
    public static void trackAdUsage(Context context) {
        if (isEnabled() == false) {
            return;
        }
        if (context == null) {
            return;
        }

        // All three values use keys with the _ad suffix, separate from those TrackerPingThread
        // writes with an empty suffix.
        long adSendTime = AppPreferences.getTrackHeaveuseSendTime("_ad");
        long adLastLaunchTime = AppPreferences.getTrackLastLaunchTime("_ad");
        int nLaunchtimes = AppPreferences.getTrackLaunchTimes("_ad");
        long now = System.currentTimeMillis();
        Calendar newTime = Calendar.getInstance();
        newTime.setTimeInMillis(now);
        Calendar sendTime = Calendar.getInstance();

        sendTime.setTimeInMillis(adSendTime);
        // Nothing happens when the event was already sent in the current year and week; otherwise
        // a launch is counted, restarting from zero if the last launch fell in another week. E.g.
        // launches on three days of one new week count 1, 2, 3; the third sends adEvent, stamps
        // the send time and zeroes the count, and later launches that week are skipped.
        if (newTime.get(Calendar.YEAR) != sendTime.get(Calendar.YEAR)
                || newTime.get(Calendar.WEEK_OF_YEAR) != sendTime.get(Calendar.WEEK_OF_YEAR)) {
            Calendar lastTime = Calendar.getInstance();
            lastTime.setTimeInMillis(adLastLaunchTime);
            if (newTime.get(Calendar.YEAR) != lastTime.get(Calendar.YEAR)
                    || newTime.get(Calendar.WEEK_OF_YEAR) != lastTime.get(Calendar.WEEK_OF_YEAR)) {
                nLaunchtimes = 0;
            }
            AppPreferences.setTrackLastLaunchTime(now, "_ad");
            nLaunchtimes++;
            AppPreferences.setTrackLaunchTimes(nLaunchtimes, "_ad");

            if (nLaunchtimes >= 3) {  // Heavy use: launched at least 3 times in one week.
                // Track this event
                Logger.debug("Fiksu: Heavy Use of AD");
                trackEvent(context, adEvent);
                AppPreferences.setTrackHeaveuseSendTime(System.currentTimeMillis(), "_ad");
                AppPreferences.setTrackLaunchTimes(0, "_ad");
            }
        }
    }

    public static void trackEvent(Context context, p event) {
        if (isEnabled() == false) {
            return;
        }
        if (context == null) {
            return;
        }

        // Unlike trackPurchase, uses the caller's context and always a value of 0.0.
        o.a(context, event, 0.0, "USD");
    }

    public static void trackPurchase(String sku) {
        if (isEnabled() == false) {
            return;
        }
        double price = 0.0;
        // sku must not be null, as it is trimmed before lookup, so surrounding spaces do not
        // affect the match.
        Double priceObj = (Double)PRICES.get(sku.trim());
        if (priceObj != null) {
            price = priceObj.doubleValue();
        }
        Logger.debug("Fiksu: purchase(" + sku + ", " + price + ")");
        // Uses the context from ServiceLocator rather than one supplied by the caller.
        o.a((Context)ServiceLocator.get(AppKeys.CONTEXT),
                FiksuTracker.purchaseEvent, price, "USD");
    }

    public static boolean isEnabled() {
        final Context context = (Context)ServiceLocator.get(AppKeys.CONTEXT);
        // Initialises AppPreferences with the ServiceLocator context before reading it, so callers
        // need not do so.
        AppPreferences.init(context);

        if (AppPreferences.isHelpImproveTmms() == false) {
            return false;
        }

        // The resource value must equal enable, case ignored; any other value disables tracking
        // even when the user setting allows it.
        String fiksu = context.getString(R.string.fiksu_sdk_integrate);
        if (fiksu.equalsIgnoreCase("enable") == true) {
            return true;
        }

        return false;
    }
}
