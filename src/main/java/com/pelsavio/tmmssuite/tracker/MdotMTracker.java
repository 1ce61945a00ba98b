/*
 * Pings an MdotM receiver URL over HTTPS when tracking is allowed, once for each broadcast this
 * receiver gets and once for each event passed to trackEvent. trackEvent builds the URL on a new
 * thread and hands it to a TrackerPingThread; onReceive first stores the intent's "referrer" extra
 * in preferences and in a static field, then pings with no event. Device values for the URL
 * (referrer, Android ID, advertising ID and its limit flag, package name) are looked up once and
 * kept in static fields for the life of the process.
 */
package com.pelsavio.tmmssuite.tracker;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings.Secure;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;

public class MdotMTracker extends BroadcastReceiver {

    /**
     * Static caches filled by buildTrackingUrl; once non-null a value is not looked up again,
     * except referrer, which onReceive also overwrites.
     */
    private static String referrer = null;
    private static String packageName = null;
    private static String androidId = null;
    private static String adTrackingLimited = null;
    private static String advertisingId = null;

    /**
     * Reads the whole stream as UTF-8 in 512-char chunks and returns it, or an empty string for an
     * empty stream; read errors propagate, while a failure closing the reader is only printed.
     */
    static String readStream(InputStream in) throws IOException {

        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder(1024);
        char[] buf = new char[512];
        String result = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), buf.length);

            int readCount;
            while ((readCount = reader.read(buf)) != -1) {
                builder.append(buf, 0, readCount);
            }

            result = builder.toString();

        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static void trackEvent(final Context context, final String eventID, final String value) {
        if (!isTrackingEnabled()) {
            return;
        }

        // Only the exact ID "heavyUse" sets this; a null ID gives false.
        final boolean isHeavyUse = eventID == null ? false : eventID.equals("heavyUse");
        // The URL is built off the caller's thread as well, since the advertising ID lookup throws
        // on the main thread, where the callers run. The request then runs on its own thread.
        new Thread() {
            @Override
            public void run() {
                requestInBackground(buildTrackingUrl(context, eventID, value), isHeavyUse);
            }
        }.start();
    }

    private static void requestInBackground(final String url, final boolean isHeavyUse) {
        new TrackerPingThread(url, isHeavyUse).start();
    }

    /**
     * True only when the help-improve preference is on and the mdotm_sdk_integrate resource equals
     * "enable", ignoring case; the preference is checked first, so the resource is not read when
     * it is off.
     */
    public static boolean isTrackingEnabled() {
        Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
        AppPreferences.init(context);
        if (!AppPreferences.isHelpImproveTmms())
            return false;

        String status = context.getString(R.string.mdotm_sdk_integrate);
        if (status.equalsIgnoreCase("enable"))
            return true;

        return false;
    }

    @SuppressLint("DefaultLocale")
    private static String buildTrackingUrl(final Context context, final String eventID, final String value) {
        if (null == referrer) {
            referrer = AppPreferences.getTrackReferrer();
        }
        Logger.info("Saved referrer: " + referrer);

        if (androidId == null) {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                androidId = Secure.getString(contentResolver, "android_id");
                // A missing ID or any lookup failure becomes "0"; a found ID is lowercased.
                if (androidId == null) {
                    androidId = "0";
                } else {
                    androidId = androidId.toLowerCase();
                }
            } catch (Exception e) {
                androidId = "0";
            }
        }

        // adTrackingLimited doubles as the cache marker: it is set to "0" before the lookup, so a
        // failed or null lookup is not retried and leaves an empty advertising ID with ate=0.
        if (adTrackingLimited == null) {
            adTrackingLimited = "0";
            advertisingId = "";

            try {
                AdvertisingIdClient.Info advInfo = AdvertisingIdClient
                        .getAdvertisingIdInfo(context.getApplicationContext());
                if (advInfo != null) {
                    advertisingId = advInfo.getId();
                    if (advertisingId == null) {
                        advertisingId = "";
                    }

                    if (advInfo.isLimitAdTrackingEnabled()) {
                        adTrackingLimited = "1";
                    }
                }
            } catch (Exception e) {
            }
        }

        if (packageName == null) {
            Context appCtx = context.getApplicationContext();
            if (appCtx != null) {
                packageName = appCtx.getPackageName();
            } else {
                packageName = "null_package";
            }
        }

        String requestUrl = "https://secure.mdotm.com/ads/receiver.php?referrer=" + URLEncoder.encode(referrer)
                + "&package=" + URLEncoder.encode(packageName)
                + "&gaid=" + URLEncoder.encode(advertisingId)
                + "&ate=" + adTrackingLimited
                + "&deviceid=" + URLEncoder.encode("0")
                + "&androidid=" + URLEncoder.encode(androidId)
                + "&advid=" + URLEncoder.encode("advertiser@mail.example");

        // Event parameters are added only when both ID and value are non-null, so the referrer
        // ping from onReceive carries neither.
        if (eventID != null && value != null) {
            requestUrl += "&eventID=" + URLEncoder.encode(eventID) + "&value=" + URLEncoder.encode(value);
        }

        Logger.debug(requestUrl);

        return requestUrl;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isTrackingEnabled()) {
            return;
        }

        String referrerString;
        try {
            referrerString = intent.getStringExtra("referrer");
            // A missing extra is only logged under a placeholder; it clears neither the stored nor
            // the cached referrer.
            if (referrerString == null) {
                referrerString = "null_referrer_found";
            } else {
                // Persisted for later processes and cached here so the ping below sends this
                // referrer instead of an older one.
                AppPreferences.setTrackReferrer(referrerString);
                referrer = referrerString;
            }
        } catch (Exception e) {
            referrerString = "exception_found_retrieving_referrer";
        }
        Logger.info("Received referrer: " + referrerString);

        MdotMTracker.trackEvent(context, null, null);
    }

}
