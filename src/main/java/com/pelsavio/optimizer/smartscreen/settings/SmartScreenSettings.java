package com.pelsavio.optimizer.smartscreen.settings;

import android.content.Context;

import com.pelsavio.optimizer.settings.AutoSaverSettings;
import com.pelsavio.optimizer.ui.util.PreferenceStore;

/**
 * Preferences of smart screen (turning radios off while the screen is off), stored under
 * "smart_screen" and shared through a single instance. A level of Integer.MAX_VALUE means off.
 */
public class SmartScreenSettings extends PreferenceStore {
    /**
     * Held while the radios are being restored.
     */
    public static final Object lock = new Object();

    private static SmartScreenSettings instance = null;

    private SmartScreenSettings(Context context) {
        super(context, "smart_screen");
    }

    public static synchronized SmartScreenSettings getInstance(Context context) {
        if (instance == null)
            instance = new SmartScreenSettings(context);
        return instance;
    }

    public void setLevel(int level) {
        putInt("smart_screen_level", level);
    }

    public int getLevel() {
        // Minutes after screen off. Defaults to 3 until set.
        return getInt("smart_screen_level", 3);
    }

    public void setThreshold(int threshold) {
        putInt("smart_screen_threshold", threshold);
    }

    public int getThreshold() {
        // Minutes. Defaults to 30 until set.
        return getInt("smart_screen_threshold", 30);
    }

    /**
     * The periodic restore runs every threshold minutes.
     */
    public int getIntervalMinutes() {
        return getThreshold();
    }

    public boolean isEnabled() {
        return getLevel() != Integer.MAX_VALUE;
    }

    public boolean isActive() {
        return AutoSaverSettings.getInstance(this.context).isAutoSaverEnabled();
    }

    public boolean isWifiEnabled() {
        return getBoolean("smart_screen_wifi", true);
    }

    /**
     * Mobile data is left alone when Auto-Saver keeps the mobile data connection.
     */
    public boolean isMobileDataEnabled() {
        return !AutoSaverSettings.getInstance(this.context).isMobileDataKeepEnabled();
    }

    public boolean isAutoSyncEnabled() {
        return getBoolean("smart_screen_autosync", true);
    }
}
