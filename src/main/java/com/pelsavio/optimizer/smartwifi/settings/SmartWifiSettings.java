/*
 * Singleton preference store named smart_wifi that holds the smart Wi-Fi switch and two delays in
 * minutes. SmartWifiChecker uses the check time, default 3, and SmartWifiResumeScheduler uses the
 * resume time, default 15. The switch defaults to false, so no checks run until it is set.
 */
package com.pelsavio.optimizer.smartwifi.settings;

import android.content.Context;

import com.pelsavio.optimizer.ui.util.PreferenceStore;

public class SmartWifiSettings extends PreferenceStore {

    private static SmartWifiSettings instance = null;
    
    public SmartWifiSettings(Context context) {
        super(context, "smart_wifi");
        
    }

    public static synchronized SmartWifiSettings getInstance(Context context) {
        // Keeps the first context passed; later calls return this instance whatever context they
        // pass.
        if (instance == null)
            instance = new SmartWifiSettings(context);
        return instance;
    }
    
    public void setCheckTime(int minutes) {
        putInt("time_when_smart_wifi_check", minutes);
    }
    
    public void setSmartWifiCheckEnabled(boolean enabled) {
        putBoolean("fun_is_smart_wifi_check", enabled);
    }
    
    public boolean isSmartWifiCheckEnabled() {
        return getBoolean("fun_is_smart_wifi_check", false);
    }

    public int getCheckTime() {
        return getInt("time_when_smart_wifi_check", 3);
    }
    
    /**
     * The check time under the name OptimizerManager reads it by.
     */
    public int getEditor() {
        return getCheckTime();
    }

    public void setResumeTime(int minutes) {
        putInt("time_when_smart_wifi_resume", minutes);
    }
    
    public int getResumeTime() {
        return getInt("time_when_smart_wifi_resume", 15);
    }
    
}
