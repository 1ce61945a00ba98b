package com.pelsavio.tmmssuite.consumer.scanner;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.sys.preference.BooleanPreferenceKey;
import com.pelsavio.tmmssuite.core.sys.preference.PreferenceBase;
import com.pelsavio.tmmssuite.core.sys.preference.StringSetting;

/**
 * Scanner screen preferences, in the private "scan_prefs" file: whether the Google Play blocker
 * prompt is still shown, and the package waiting for its install-time scan.
 */
public class ScanPrefs extends PreferenceBase {
    private static ScanPrefs instance = null;

    public static final BooleanPreferenceKey PREF_GP_PROMPT_SETTING = new BooleanPreferenceKey(
            "gp_prompt_setting", true);
    public static final StringSetting PREF_GP_PENDING_PACKAGE = new StringSetting(
            "gp_pending_package", "");

    private ScanPrefs(SharedPreferences prefs) {
        super(prefs);
    }

    /**
     * The application context must be in ServiceLocator before the first call.
     */
    public static synchronized ScanPrefs getInstance() {
        if (instance == null) {
            Context appContext = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
            instance = new ScanPrefs(appContext.getSharedPreferences("scan_prefs",
                    Context.MODE_PRIVATE));
        }
        return instance;
    }
}
