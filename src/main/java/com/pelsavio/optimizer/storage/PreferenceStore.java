/*
 * Persists the optimizer's flags, counters, battery-model coefficients and charging estimates in
 * one private SharedPreferences file, through static getters and setters. init must run first,
 * because every other method dereferences the static preferences handle, which stays null until
 * then. Each setter opens an editor and calls commit, which writes synchronously; only putBoolean
 * and putInt hand the commit result back. Getters supply fixed defaults when a key has never been
 * written, so callers never see a missing value.
 */
package com.pelsavio.optimizer.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	//define key
	private static final String SHARE_PREFERENCE = "share_preference";
	
	private static final String SHARE_PREF_FEEDBACK = "feedback_init";
	private static final String SHARE_PREF_SHOW_TURN_ON_JAF_ALERT = "if_show_turn_on_jaf_alert";
	private static final String KEY_FIRST_IN_MAINUI_TIME = "key_first_in_mainui_time";
	private static final String KEY_LOW_BATTERY_ALERT_ENABLE = "low_battery_alert_enable";
	private static final String KEY_LOW_BATTERY_ALERT_THRESHOLD = "low_battery_alert_threshold";
	private static final String KEY_STANDBY_TIME_SUM = "standby_time_sum";
	private static final String KEY_STANDBY_VALUE_SUM = "standby_value_sum";

    private static final String KEY_EASY_DRAIN_ALERT_ENABLED = "easy_drain_alert_enabled";

    private static final String KEY_BETA0_DRUATION = "beta0_druation";
    private static final String KEY_BETA1_SLOPE = "beta1_slope";
    private static final String KEY_CURRENT_BATTERY_VOLUME = "key_current_battery_volume";
    private static final String KEY_IS_INCHARGING = "key_is_incharging";
    private static final String KEY_AC_CHARGING_REMAINING_TIME = "ac_charging_remaining_time";
    private static final String KEY_USB_CHARGING_REMAINING_TIME = "usb_charging_remaining_time";
    
    private static final String KEY_OPTIMIZE_COUNT = "optimize_count";
    private static final String KEY_HAS_OPTIMIZED_MEMORY_USED = "has_optimized_memory_used";
    private static final String KEY_BATTERY_DURATION_IMPROVED = "battery_duration_improved";
    
    /**
     * Shared handle created once by init; it is null before init, so any getter or setter called
     * earlier throws a NullPointerException.
     */
    private static  SharedPreferences preferences = null;
    private static Context appContext = null;
    public static void init(Context context) {
        // The context is replaced on each call, but the preferences handle below is created only
        // on the first call and kept afterwards.
        appContext = context;
        if (preferences == null) {
        	preferences = appContext.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE);	
        }
	}
    
    public static void setFeedbackInit(boolean value) {
    	// commit writes to storage on the calling thread and returns whether it succeeded, which
    	// this setter discards.
    	preferences.edit().putBoolean(SHARE_PREF_FEEDBACK, value).commit();
    }
    
    public static boolean isFeedbackInit() {
    	return preferences.getBoolean(SHARE_PREF_FEEDBACK, false);
    }
    
    public static void setShowTurnOnJafAlert(boolean value)
    {
    	preferences.edit().putBoolean(SHARE_PREF_SHOW_TURN_ON_JAF_ALERT, value).commit();
    }
    
    public static boolean isShowTurnOnJafAlert()
    {
    	// Defaults to true, so the alert counts as enabled until something stores false.
    	return preferences.getBoolean(SHARE_PREF_SHOW_TURN_ON_JAF_ALERT, true);
    }
    
    public static void setFirstInMainUiTime(long value){
    	preferences.edit().putLong(KEY_FIRST_IN_MAINUI_TIME, value).commit();
    }
    
    public static long getFirstInMainUiTime(){
    	 return preferences.getLong(KEY_FIRST_IN_MAINUI_TIME, 0);
    }
    
    public static boolean isLowBatteryAlertEnabled()
    {
    	return preferences.getBoolean(KEY_LOW_BATTERY_ALERT_ENABLE, true);
    }
    
    public static void setLowBatteryAlertEnabled(boolean enable)
    {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_LOW_BATTERY_ALERT_ENABLE, enable);
		editor.commit();
    }
    
    public static int getLowBatteryAlertThreshold()
    {
    	// Returns 49 when no threshold has been stored.
    	return preferences.getInt(KEY_LOW_BATTERY_ALERT_THRESHOLD, 49);
    }
    
    public static void setLowBatteryAlertThreshold(int threshold)
    {
    	SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(KEY_LOW_BATTERY_ALERT_THRESHOLD, threshold);
		editor.commit();
    }
	
	public static int getStandbyTimeSum(){
		// No setter for the two standby sums appears here; the defaults 129600 and 50 are returned
		// unless the key already holds a value.
		return preferences.getInt(KEY_STANDBY_TIME_SUM, 129600);
	}
	
	public static int getStandbyValueSum(){
		return preferences.getInt(KEY_STANDBY_VALUE_SUM, 50);
	}

    public static boolean isEasyDrainAlertEnabled(){
    	return preferences.getBoolean(KEY_EASY_DRAIN_ALERT_ENABLED, false);
    }
    
    public static double getBeta0Duration() {
		// Values are kept as float, so a double passed to the setter is narrowed: storing 0.1
		// reads back as 0.10000000149011612. The defaults 154405 and -1567 apply until a value is
		// written.
		return preferences.getFloat(KEY_BETA0_DRUATION, 154405);
	}
	
	public static void setBeta0Duration(double value) {
		preferences.edit().putFloat(KEY_BETA0_DRUATION, (float) value).commit();
	}

	public static double getBeta1Slope() {
		return preferences.getFloat(KEY_BETA1_SLOPE, (float) -1567);
	}
	
	public static void setBeta1Slope(double value) {
		preferences.edit().putFloat(KEY_BETA1_SLOPE, (float) value).commit();
	}

	/**
	 * Defaults to 50 until setCurrentBatteryVolume stores a value.
	 */
	public static int getCurrentBatteryVolume() {
		return preferences.getInt(KEY_CURRENT_BATTERY_VOLUME, 50);
	}
	
	public static void setCurrentBatteryVolume(int value) {
		preferences.edit().putInt(KEY_CURRENT_BATTERY_VOLUME, value).commit();
	}

	public static boolean isInCharging() {
		// Defaults to true when no charging state has been stored.
		return preferences.getBoolean(KEY_IS_INCHARGING, true);
	}
	
	public static void setInCharging(boolean value) {
		preferences.edit().putBoolean(KEY_IS_INCHARGING, value).commit();
	}
	
	
	public static long getAcChargingRemainingTime() {
		// A missing key gives 0 through the else branch; getLong with default 0 would return the
		// same 0, so both paths agree.
		if (preferences.contains(KEY_AC_CHARGING_REMAINING_TIME)) {
			return preferences.getLong(KEY_AC_CHARGING_REMAINING_TIME, 0);
		}else {
			return 0;
		}
		
	}
	
	public static void setAcChargingRemainingTime(long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(KEY_AC_CHARGING_REMAINING_TIME, value);
		editor.commit();

	}
	
	public static long getUsbChargingRemainingTime() {
		if (preferences.contains(KEY_USB_CHARGING_REMAINING_TIME)) {
			return preferences.getLong(KEY_USB_CHARGING_REMAINING_TIME, 0);
		}else {
			return 0;
		}
		
	}
	
	public static void setUsbChargingRemainingTime(long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(KEY_USB_CHARGING_REMAINING_TIME, value);
		editor.commit();
	}
	
	/**
	 * Generic accessors for caller-chosen keys in the same file, so a caller key equal to one of
	 * the constants above reads or overwrites that value. The put methods return commit's result,
	 * true when the write reached storage.
	 */
	public static boolean getBoolean(String key,boolean defvalue){
		return preferences.getBoolean(key, defvalue);
	}
	
	public static boolean putBoolean(String key,boolean value){
		return preferences.edit().putBoolean(key, value).commit();
	}
	
	public static boolean putInt(String key,int value){
		return preferences.edit().putInt(key, value).commit();
	}
	
	public static int getInt(String key,int defvalue){
		return preferences.getInt(key, defvalue);
	}
	
	public static void setOptimizedMemoryUsed(long value){
		preferences.edit().putLong(KEY_HAS_OPTIMIZED_MEMORY_USED, value).commit();
	}
	
	public static long getOptimizedMemoryUsed(){
		// Both this memory figure and the optimize count below default to 0, so a fresh install
		// reads zero.
		return preferences.getLong(KEY_HAS_OPTIMIZED_MEMORY_USED, 0);
	}
	
	public static long getOptimizeCount(){
		return preferences.getLong(KEY_OPTIMIZE_COUNT, 0);
	}
	
	public static void setOptimizeCount(long value){
		preferences.edit().putLong(KEY_OPTIMIZE_COUNT, value).commit();
	}
	
	public static void setBatteryDurationImproved(long batteryDurationImproved)
    {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(KEY_BATTERY_DURATION_IMPROVED, batteryDurationImproved);
		editor.commit();
    }
    
    public static long getBatteryDurationImproved()
    {
    	return preferences.getLong(KEY_BATTERY_DURATION_IMPROVED, 0);
    }
    
}
