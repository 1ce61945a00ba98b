/*
 * Answers license questions for the rest of the app by reading license state from
 * NetworkJobManager and turning it into per-feature states. The constructor builds a table once,
 * mapping each LicenseType to a FeatureId-to-FeatureState map taken from string resources. Each
 * feature query then works out the current LicenseType and returns that type's row. Setting,
 * refreshing and reading the license are forwarded to NetworkJobManager, and the LicensePlugin
 * methods reuse the LicenseProvider ones. Because the table is filled only here, a change of MUP
 * mode takes effect only when a new adapter is built.
 */
package com.pelsavio.tmmssuite.license;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.mup.MupStateManager;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.features.FeatureState;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class LicenseAdapter implements LicenseProvider, LicensePlugin {

    private static final String LOG_TAG = ServiceConfig.makeLogTag(LicenseAdapter.class);

    private Context context = null;

    /**
     * Keys are LicenseType and values are maps from FeatureId to FeatureState; the map is written
     * only in the constructor.
     */
    private Map featureMap = new HashMap();

    @SuppressLint("NewApi")
    public LicenseAdapter(final Context context) {
        super();
        Log.d(LOG_TAG, "construct adapter");
        this.context = context;
        boolean mupMode = false;
        int resId;
        String key;

        MUPPreferenceHelper helper = MUPPreferenceHelper.getInstance(context);
        mupMode = helper.isMupMode();
        // In MUP mode NONE gets no row, so featureStatusFor has nothing to fall back on there.
        for (LicenseType t : LicenseType.values()) {
        	if(mupMode && t == LicenseType.NONE) {
        		continue;
        	}
        	Map map = new HashMap();
            for (FeatureId f : FeatureId.values()) {
                // Example: outside MUP mode, type FULL and feature THREAT_SCAN give
                // "license_full_feature_status_threat_scan"; in MUP mode the same key gains a
                // "mup_" prefix.
                key = (mupMode ? "mup_" : "") + "license_"
                        + t.toString().toLowerCase(Locale.ENGLISH) + "_feature_status_"
                        + f.toString().toLowerCase(Locale.ENGLISH);

                resId = context.getResources().getIdentifier(key, "string",
                        context.getPackageName());
                // A missing resource leaves the feature at DISABLE instead of failing.
                String val = FeatureState.DISABLE.toString();
                if (resId == 0) {
                    Log.w(LOG_TAG, "cannot find feature from res/settings.xml:" + key);
                } else {
                    // The resource text is upper-cased so that "disable" matches DISABLE; text
                    // that names no FeatureState makes valueOf below throw
                    // IllegalArgumentException, and the adapter is not built.
                    val = context.getResources().getString(resId).toUpperCase(Locale.ENGLISH);
                }
                Log.d(LOG_TAG, key + ":" + val);
                map.put(f, FeatureState.valueOf(val));
            }
            featureMap.put(t, map);
        }
    }

    private String setLicense(final String ak, final String code, final int bindType,
            final String biztype, final String birthdate, final String country) {
        return NetworkJobManager.getInstance(context).startSetLicense(true, ak, code, bindType,
                biztype, birthdate, country);
    }

    /**
     * The order of checks matters: an empty bizType is decided by the EULA alone, before auth
     * errors or expiry are looked at.
     */
    private LicenseType getLicenseType() {
        final NetworkJobManager njm = NetworkJobManager.getInstance(context);
        final MupStateManager msm = MupStateManager.getInstance(context);
        if (NetworkJobManager.getInstance(context).getLicenseStatus().bizType.equals("")) {
            if (NotificationHelper.isEulaAccepted(context)) {
                Log.d(LOG_TAG, "EULA accepted (status 2)");
                return LicenseType.LOCAL_FULL;
            } else {
                Log.d(LOG_TAG, "EULA not yet accept (status 1), license type: NONE");
                return LicenseType.NONE;
            }
        } else if (msm.hasAuthError()) {
            Log.d(LOG_TAG, "mup mode, authkey invalide or seat diabled");
            return LicenseType.LOCAL_FULL;
        } else if (isExpired() && (!isExpired() || !njm.isInGracePeriod())) {
            return LicenseType.BASIC;
        } else {
            return LicenseType.FULL;
        }
    }

    /**
     * expireDate holds seconds, so it is multiplied by 1000; for example "1000" becomes 1,000,000
     * ms. A null or non-numeric value throws NumberFormatException, and the date becomes the
     * epoch.
     */
    public Date getExpireDate(final NetworkJobManager njm) {
        LicenseInformation is = njm.getLicenseStatus();

        final Calendar expireDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
        try {
            expireDate.setTimeInMillis(Long.valueOf(is.expireDate).longValue() * 1000);
        } catch (NumberFormatException e) {
            expireDate.setTimeInMillis(0L);
        }

        Date expireDateD = expireDate.getTime();
        Log.d(LOG_TAG, "TmmsSuiteComMainEntry: licenseStatus.bizType = " + is.bizType
                + " licenseStatus.expireDate = " + is.expireDate);
        Log.d(LOG_TAG,
                "TmmsSuiteComMainEntry: expireDate = " + DateFormat.getDateInstance().format(expireDateD));
        return expireDateD;
    }

    /**
     * params[0] must be a NetworkJobManager; any further elements are ignored.
     */
    @Override
    public Date getExpireDate(Object... params) {
        return getExpireDate((NetworkJobManager) params[0]);
    }

    @Override
    public Map getFeatureStatus() {
        return featureStatusFor(getLicenseType());
    }

    /**
     * A type with no row falls back to NONE's map; in MUP mode NONE has no row either, so the
     * result is null.
     */
    public Map featureStatusFor(LicenseType t) {
        return !featureMap.containsKey(t) ? (Map) featureMap.get(LicenseType.NONE) : (Map) featureMap
                .get(t);
    }

    /**
     * Expected order is auth key, code, bind type as Integer, biz type, birth date, country; an
     * element of the wrong type throws ClassCastException.
     */
    @Override
    public Object setLicense(Object... params) {
        return setLicense((String) params[0], (String) params[1], (Integer) params[2],
                (String) params[3], (String) params[4], (String) params[5]);
    }

    /**
     * A logged-in account with auto-renew is never treated as expired, whatever the stored expiry
     * date says.
     */
    @Override
    public boolean isExpired() {
        final NetworkJobManager njm = NetworkJobManager.getInstance(context);
        boolean ret = true;
        if (njm.isLogin() && njm.isAutoRenew()) {
            ret = false;
        } else {
            LicenseInformation is = NetworkJobManager.getInstance(context).getLicenseStatus();
            ret = NotificationHelper.isExpiredOn(context, is.expireDate);
        }
        return ret;
    }

    @Override
    public Object getLicenseInfo(Object... params) {
        return NetworkJobManager.getInstance(context).getLicenseStatus();
    }

    @Override
    public void refreshLicense() {
        NetworkJobManager.getInstance(context).startGetLicense(true);
    }

    // LicensePlugin names for the same calls, as LicenseManager uses them.
    @Override
    public Object getLicenseStatus(Object... params) {
        return getLicenseInfo(params);
    }

    @Override
    public void getLicense() {
        refreshLicense();
    }

    /**
     * The feature states keyed by FeatureController's Feature, for the features both enums name.
     */
    @Override
    public Map getFeatureMapping() {
        Map states = getFeatureStatus();
        Map map = new HashMap();
        for (FeatureController.Feature f : FeatureController.Feature.values()) {
            // Each Feature name must also be a FeatureId name, or valueOf throws. A null state
            // only means the current row lacks that feature, and each FeatureState name must
            // likewise name a FeatureStatus.
            FeatureState state = (FeatureState) states.get(FeatureId.valueOf(f.name()));
            if (state != null) {
                map.put(f, FeatureController.FeatureStatus.valueOf(state.name()));
            }
        }
        return map;
    }
}
