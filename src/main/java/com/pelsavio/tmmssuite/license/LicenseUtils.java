/*
 * Static entry point for license work. It keeps one lazily built LicenseAdapter, shared by all
 * callers and rebuilt only through resetAdapter. It forwards feature-state, expiry, sync and
 * license get/set calls to that adapter, and the generic getter and setter take a Context as their
 * first argument. It also owns the device identifier kept in the LICENSE_SHARED preferences. While
 * AntiSpamConfig's status is active, the identifier is checked against an MD5 blacklist from the
 * assets. When none is stored, one is made from ANDROID_ID or a random number.
 */
package com.pelsavio.tmmssuite.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.tmmssuite.antimalware.ui.ScanNotifications;
import com.pelsavio.tmmssuite.antimalware.ui.RealtimeNotifications;
import com.pelsavio.tmmssuite.antimalware.ui.UpdateNotifications;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.antispam.SmsFilterController;
import com.pelsavio.tmmssuite.consumer.antispam.CallFilterController;
import com.pelsavio.tmmssuite.consumer.main.ui.AppDataCleaner;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.features.FeatureState;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationController;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class LicenseUtils {
    private final static String LOG_TAG = LogTag.tagFor(LicenseUtils.class);

    /**
     * Created on first use with that caller's Context; later contexts are ignored until
     * resetAdapter.
     */
    private static LicenseAdapter adapter = null;

    public static String deviceId = null;

    public static String imei = null;

    private static boolean checkDisabled = false;

    /**
     * Null until loadBlacklist first runs; it then holds trimmed, lower-cased lines from the
     * asset.
     */
    private static ArrayList guidBlacklist = null;

    /**
     * A feature missing from the current map counts as DISABLE.
     */
    public static FeatureState getFeatureState(FeatureId id, Context context) {
        Map map = getAdapter(context).getFeatureStatus();
        if (map.containsKey(id)) {
            return (FeatureState) map.get(id);
        } else {
            return FeatureState.DISABLE;
        }
    }

    /**
     * params[0] is the Context and is dropped, and the rest go to LicenseAdapter.setLicense. For
     * example, (context, ak, code, bindType, biztype, birthdate, country) forwards six values. An
     * empty call throws NegativeArraySizeException.
     */
    public static Object callAdapterSetter(Object... params) {
        Object[] args = new Object[params.length - 1];
        System.arraycopy(params, 1, args, 0, args.length);
        return getAdapter((Context) params[0]).setLicense(args);
    }

    /**
     * Returns the stored identifier, a newly created one, or null when the stored one is
     * blacklisted.
     */
    public static String getDeviceId(Context context) {
        String imei = context.getSharedPreferences("LICENSE_SHARED", Context.MODE_PRIVATE).getString(
                "KEY_IMEI_VALUE", "N/A");

        // Only stored values of at most 15 characters are checked, and only while AntiSpamConfig's
        // status is active.
        if (AntiSpamConfig.isStatusActive()
                && (imei != null && !imei.equals("N/A") && imei.length() <= 15)) {
            loadBlacklist();
            if (isBlacklisted(imei)) {
                Log.e(LOG_TAG, "GUID is fake. sign out!");
                // A blacklisted identifier is wiped and app data cleared, and null tells the
                // caller there is no usable identifier.
                saveImei(context, "N/A");
                AppDataCleaner.clearAppData(context, true);
                return null;
            }
        }

        if (imei == null || imei.equals("N/A") || imei.trim().length() == 0) {
            // use ANDROID_ID as GUID
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Log.d(LOG_TAG, "Device Id(AndroidID) : " + androidId);

            // An empty ANDROID_ID, or one equal to the hard-coded value, is replaced by a random
            // number seeded with the current time.
            if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equalsIgnoreCase(androidId)) {
                Log.e(LOG_TAG, "Illegal AndroidID: " + androidId);
                long millSeconds = System.currentTimeMillis();
                androidId = "";
                final Random rand = new Random(millSeconds);
                // The remainder has at most sixteen digits and can be negative, since nextLong may
                // return a negative value.
                androidId = String.valueOf(rand.nextLong() % 10000000000000000L);
                Log.d(LOG_TAG, "Device Id(Random): " + androidId);
            }

            imei = androidId;
            // Saved so that later calls reuse it instead of drawing again.
            saveImei(context, androidId);
        }

        return imei;
    }

    /**
     * Example with checkedLength 15: "12345" becomes ten zeros then "12345", and a 17-character
     * value is cleaned and cut to its first 15. A value of exactly 15 characters is returned as
     * is, without cleaning. Null or empty input gives null.
     */
    public static String formatImei(final String imei, final int checkedLength) {

        String dstImei = null;
        if (null != imei && !imei.equals("")) {
            if (imei.length() < checkedLength) {
                final StringBuffer imeiStr = new StringBuffer();
                for (int i = 0; i < checkedLength - imei.length(); i++) {
                    imeiStr.append('0');
                }
                Log.d(LOG_TAG, "imei = " + imei + " imeiStr = " + imeiStr);
                imeiStr.append(replaceInvalidChars(imei));
                dstImei = imeiStr.toString();
            } else if (imei.length() >= (checkedLength + 1)) {
                Log.d(LOG_TAG, "imei = " + imei);
                dstImei = replaceInvalidChars(imei).substring(0, checkedLength);
            } else {
                dstImei = imei;
            }
        }
        Log.d(LOG_TAG, "checkedDeviceID = " + dstImei);

        return dstImei;
    }

    public static Date getExpireDate(Context context, NetworkJobManager njm) {
        LicenseProvider adapter = getAdapter(context);
        return adapter.getExpireDate(njm);
    }

    /**
     * Loads the GUID blacklist from the assets once.
     */
    private static synchronized void loadBlacklist() {

        // The list is assigned before reading, so a missing or unreadable asset leaves it empty or
        // partial, and the read is never retried.
        if (guidBlacklist == null) {
            guidBlacklist = new ArrayList();
            InputStream is = null;
            LineNumberReader lrd = null;
            // The Context comes from ServiceLocator, so it must be registered under
            // AppKeys.CONTEXT before the first call.
            try {
                is = ((Context) ServiceLocator.get(AppKeys.CONTEXT)).getAssets().open(
                        "black_guid.txt");
                lrd = new LineNumberReader(new InputStreamReader(is));

                String line = null;
                while ((line = lrd.readLine()) != null) {
                    guidBlacklist.add(line.trim().toLowerCase());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (lrd != null) {
                        lrd.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveImei(Context context, final String imeiValue) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("LICENSE_SHARED", Context.MODE_PRIVATE)
                .edit();
        editor.putString("KEY_IMEI_VALUE", imeiValue);
        editor.commit();
    }

    public static boolean isFullLicense(NetworkJobManager njm) {
        LicenseInformation licenseInfo = njm.getLicenseStatus();
        // Only biz type "F" counts as full; any other value, including empty, does not.
        return licenseInfo.bizType.equals("F");
    }

    private static boolean isBlacklisted(String guid) {
        boolean blacklisted = true;
        // A null or blank identifier counts as blacklisted.
        if (guid == null || guid.trim().length() == 0) {
            return blacklisted;
        }

        if (guidBlacklist != null) {
            // The identifier is padded or cut to 15 characters before hashing, so it matches list
            // entries built the same way. If no list is loaded, nothing is blacklisted.
            String digest = HashUtil.digest(formatImei(guid, 15), "MD5");
            if (guidBlacklist.contains(digest)) {
                return blacklisted;
            }
        }

        blacklisted = false;

        return blacklisted;
    }

    /**
     * Same argument layout as callAdapterSetter: a Context first, then the arguments for
     * getLicenseInfo.
     */
    public static Object callAdapterGetter(Object... params) {
        Object[] args = new Object[params.length - 1];
        System.arraycopy(params, 1, args, 0, args.length);
        return getAdapter((Context) params[0]).getLicenseInfo(args);
    }

    private static String replaceInvalidChars(String imei) {
        // Letters g to z in either case become 0, leaving digits and a to f; for example "abXyz9"
        // becomes "ab0009".
        String tmpStr = imei.replaceAll("[g-z]", "0");
        tmpStr = tmpStr.replaceAll("[G-Z]", "0");
        Log.d(LOG_TAG, "newImei = " + tmpStr);
        return tmpStr;
    }

    public static void disableLegacyModules(final Context context) {
        // Scan, update and realtime notifications are cleared only when threat scan is not
        // allowed; the SMS and call filters below are disabled in every case.
        if (!FeatureAccess.isFeatureAllowed(context, FeatureId.THREAT_SCAN)) {
            ScanNotifications.cancelNotifications(context);
            UpdateNotifications.refreshUpdateNotification(context);
            RealtimeNotifications.clearRealtimeNotification(context);
            NotificationController.trySetNotification(context, 0);
        }
        SmsFilterController.disable(context);
        CallFilterController.disable(context);
    }

    public static boolean needsLicenseCheck(final Context context) {
        // A check is needed only in AntiSpamConfig mode 1 while checks are not disabled; the
        // answer is then whether the license is expired.
        if (LicenseUtils.checkDisabled
                || AntiSpamConfig.getMode() != 1) {
            return false;
        }

        return getAdapter(context).isExpired();
    }

    /**
     * Rebuilding makes the adapter read the feature resources and MUP mode again.
     */
    public static synchronized void resetAdapter(final Context context) {
        Log.d(LOG_TAG, "update license adapter");
        adapter = new LicenseAdapter(context);
    }

    public static void syncLicense(final Context context) {
        getAdapter(context).refreshLicense();
    }

    /**
     * Synchronized on the class, like resetAdapter, so concurrent first calls build only one
     * adapter.
     */
    private static synchronized LicenseProvider getAdapter(final Context context) {
        if (adapter == null) {
            Log.d(LOG_TAG, "new license adapter");
            adapter = new LicenseAdapter(context);
        }
        return adapter;
    }
}
