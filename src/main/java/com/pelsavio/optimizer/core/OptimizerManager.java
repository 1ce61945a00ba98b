/*
 * Singleton facade over the auto-saver, smart-screen and smart-Wi-Fi settings. Levels live in
 * SmartScreenSettings and SmartWifiSettings, where Integer.MAX_VALUE means off, and each level
 * setter mirrors that into the enabled flags of OptimizerSettings reached through BatteryModelImp.
 * The level getters report MAX_VALUE whenever auto saver is on but the feature is not active.
 */
package com.pelsavio.optimizer.core;

import android.content.Context;

import com.pelsavio.optimizer.settings.AutoSaverSettings;
import com.pelsavio.optimizer.model.BatteryModelImp;
import com.pelsavio.optimizer.smartscreen.settings.SmartScreenSettings;
import com.pelsavio.optimizer.smartwifi.settings.SmartWifiSettings;

public class OptimizerManager {
    private static OptimizerManager instance;
    private Context context;
    private AutoSaverSettings autoSaverSettings;
    private SmartScreenSettings smartScreen;
    private SmartWifiSettings smartWifi;

    private OptimizerManager(Context context)
    {
        this.context = context;
        autoSaverSettings = AutoSaverSettings.getInstance(this.context);
        smartScreen = SmartScreenSettings.getInstance(this.context);
        smartWifi = SmartWifiSettings.getInstance(this.context);
    }

    /**
     * Lazily creates one instance and keeps the first context passed; later contexts are ignored.
     */
    public static synchronized OptimizerManager getInstance(Context context) {
        if(instance == null)
            instance = new OptimizerManager(context);
        return instance;
    }
    public void startBatteryMonitor() {
        BatteryModelImp.getInstance(context).getSettings().startSmartScreen();
        BatteryModelImp.getInstance(context).getSettings().startSmartWifi();
    }
    /**
     * Integer.MAX_VALUE is the off value: the level is stored either way, MAX_VALUE disables smart
     * screen and any other value enables it.
     */
    public void setSmartScreenLevel(int level) {
        smartScreen.setLevel(level);
        if(level == Integer.MAX_VALUE)
            BatteryModelImp.getInstance(context).getSettings().setSmartScreenEnabled(false);
        else
            BatteryModelImp.getInstance(context).getSettings().setSmartScreenEnabled(true);
    }

    /**
     * Disabling turns both features off but keeps their levels. Enabling turns on each feature
     * whose effective level is not MAX_VALUE; because the auto-saver flag is written last, the
     * getters still see it off and return the stored level. Example: stored screen level 10 while
     * off gives 10, so smart screen is enabled.
     */
    public void setAutoSaverEnabled(boolean enable) {
        if(!enable)
        {
            BatteryModelImp.getInstance(context).getSettings().setSmartScreenEnabled(false);
            BatteryModelImp.getInstance(context).getSettings().setSmartWifiEnabled(false);
        }
        else
        {
            if(getSmartScreenLevel() != Integer.MAX_VALUE)
            {
                BatteryModelImp.getInstance(context).getSettings().setSmartScreenEnabled(true);
            }
            if(getSmartWifiLevel() != Integer.MAX_VALUE)
            {
                BatteryModelImp.getInstance(context).getSettings().setSmartWifiEnabled(true);
            }
        }
        autoSaverSettings.setAutoSaverEnabled(enable);
    }

    /**
     * Names the Auto-Saver screen uses: the delay before wireless (smart screen) or Wi-Fi (smart
     * Wi-Fi) is turned off, and the interval after which wireless is turned back on.
     */
    public void setDisableWirelessDelay(int minutes) {
        setSmartScreenLevel(minutes);
    }

    public void setDisableWifiDelay(int minutes) {
        setSmartWifiLevel(minutes);
    }

    public void setResumeWirelessInterval(int minutes) {
        setSmartScreenThreshold(minutes);
    }

    public void setSmartScreenThreshold(int threshold) {
        smartScreen.setThreshold(threshold);
    }

    public void setMobileDataKeep(boolean keep) {
        autoSaverSettings.setMobileDataKeepEnabled(keep);
    }

    public boolean isAutoSaverEnabled() {
        return autoSaverSettings.isAutoSaverEnabled();
    }

    /**
     * Writes the level through setCheckTime and mirrors MAX_VALUE into the smart-Wi-Fi enabled
     * flag, as setSmartScreenLevel does for the screen.
     */
    public void setSmartWifiLevel(int level) {
        smartWifi.setCheckTime(level);
        if(level == Integer.MAX_VALUE)
            BatteryModelImp.getInstance(context).getSettings().setSmartWifiEnabled(false);
        else
            BatteryModelImp.getInstance(context).getSettings().setSmartWifiEnabled(true);
    }

    public boolean isMobileDataKeep() {
        return autoSaverSettings.isMobileDataKeepEnabled();
    }

    /**
     * Returns the stored level unless auto saver is on, the level is not MAX_VALUE and smart
     * screen is not active; then it reports MAX_VALUE. Example: stored 10, auto saver on, not
     * active gives MAX_VALUE.
     */
    public int getSmartScreenLevel() {
        int value = smartScreen.getLevel();
        if(value == Integer.MAX_VALUE ||
           BatteryModelImp.getInstance(context).getSettings().isSmartScreenActive() ||
           !isAutoSaverEnabled())
            return value;
        return Integer.MAX_VALUE;
    }

    /**
     * Stored as the smart-Wi-Fi resume time, read back by getSmartWifiThreshold.
     */
    public void setSmartWifiThreshold(int threshold) {
        smartWifi.setResumeTime(threshold);
    }

    public int getSmartScreenThreshold() {
        return smartScreen.getThreshold();
    }

    /**
     * Same rule as getSmartScreenLevel, for the value from getEditor and the smart-Wi-Fi active
     * flag.
     */
    public int getSmartWifiLevel() {
        int value = smartWifi.getEditor();
        if (value == Integer.MAX_VALUE ||
            BatteryModelImp.getInstance(context).getSettings().isSmartWifiActive() ||
            !isAutoSaverEnabled())
            return value;
        return Integer.MAX_VALUE;
    }

    public int getSmartWifiThreshold() {
        return smartWifi.getResumeTime();
    }
}
