/*
 * Singleton over the auto_saver preference store holding two flags, whether auto saver is on and
 * whether mobile data is kept, read and written by OptimizerManager.
 */
package com.pelsavio.optimizer.settings;

import android.content.Context;

import com.pelsavio.optimizer.ui.util.PreferenceStore;

/**
 * Help storing the setting of Auto-Saver
 */
public class AutoSaverSettings extends PreferenceStore {
    private static final String AUTO_SAVER = "auto_saver";
    private static final String AUTO_SAVER_ENABLE = "is_auto_saver_enable";
    private static final String MOBILE_DATA_CONNECTION_KEEP_ENABLE = "mobile_data_connection_keep_enable";

    private static AutoSaverSettings instance = null;

    private AutoSaverSettings(Context context)
    {
        super(context, AUTO_SAVER);
    }
    /**
     * Synchronized lazy creation; the first context passed is kept.
     */
    public static synchronized AutoSaverSettings getInstance(Context context)
    {
        if(instance == null)
            instance = new AutoSaverSettings(context);
        return instance;
    }

    public void setAutoSaverEnabled(boolean enable) {
        putBoolean(AUTO_SAVER_ENABLE, enable);
    }

    public boolean isAutoSaverEnabled() {
        // Defaults to off when nothing is stored.
        return getBoolean(AUTO_SAVER_ENABLE, false);
    }

    public void setMobileDataKeepEnabled(boolean enable) {
        putBoolean(MOBILE_DATA_CONNECTION_KEEP_ENABLE, enable);
    }

    public boolean isMobileDataKeepEnabled() {
        // Defaults to true, so mobile data counts as kept until turned off.
        return getBoolean(MOBILE_DATA_CONNECTION_KEEP_ENABLE, true);
    }
}
