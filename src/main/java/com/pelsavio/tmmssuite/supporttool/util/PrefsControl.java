/*
 * Static getters and setters over one private SharedPreferences file named by SHARE_PREFERENCE,
 * with a key constant for each setting. setContext must be called before any other method, because
 * each one dereferences mSharedPreferences, which stays null until then. Setters use commit, which
 * writes the change before returning. Each getter supplies its own default when its key has never
 * been written.
 */
package com.pelsavio.tmmssuite.supporttool.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsControl {
	private static Context mContext;
	private static SharedPreferences mSharedPreferences = null;
	public static final String COLLECT_LIMIT = "collect_limit";
	public static final String COLLECT_TIMEOUT = "collect_timeout";
	public static final String ENABLE_LOG_FILTER = "enable_log_filter";
	public static final String LOG_FILTER = "log_filter";
	public static final String LOG_LEVEL = "log_level";
	public static final String TEMP_AMOUNT = "temp_amount";
	public static final String COPY_TO_SDCARD = "copy_to_sdcard";
	public static final String SHOW_DEBUG_LOG = "show_debug_enable";
	public static final String SHARE_PREFERENCE = "log_collector";
	public static final String UPLOAD_RETRY_TIME = "uploadRetryTime";
	
    /**
     * Can be called again to rebind; the same file name and mode give back the same stored values.
     */
    public static void setContext(Context context) {
    	mContext = context;
    	mSharedPreferences = mContext.getSharedPreferences(SHARE_PREFERENCE,
                Context.MODE_PRIVATE);
    }
    
    public static void setCopy2SD(boolean copy2SD) {
    	mSharedPreferences.edit().putBoolean(COPY_TO_SDCARD, copy2SD).commit();
    }
    
    /**
     * Copying to the SD card is on by default when the key has never been set.
     */
    public static boolean getCopy2SD() {
    	return mSharedPreferences.getBoolean(COPY_TO_SDCARD, true);
    }
    
    public static void setCollectLimit(int limit) {
    	mSharedPreferences.edit().putInt(COLLECT_LIMIT, limit).commit();
    }
    
    /**
     * The default is 1048576, that is 1024 × 1024.
     */
    public static int getCollectLimit() {
    	return mSharedPreferences.getInt(COLLECT_LIMIT, 1048576);
    }
    
    public static void setDefaultLogFilter(String logFilter) {
    	mSharedPreferences.edit().putString(LOG_FILTER, logFilter).commit();
    }
    
    public static String getDefaultLogFilter() {
    	return mSharedPreferences.getString(LOG_FILTER, "TMMS");
    }
    
    public static void setEnableLogFilter(boolean enable) {
    	mSharedPreferences.edit().putBoolean(ENABLE_LOG_FILTER, enable).commit();
    }
    
    public static boolean getEnableLogFilter() {
    	return mSharedPreferences.getBoolean(ENABLE_LOG_FILTER, false);
    }
    
    public static void setCollectLogTime(int time) {
    	mSharedPreferences.edit().putInt(COLLECT_TIMEOUT, time).commit();
    }
    
    /**
     * The default is 3 when unset; the stored int is returned as is, with no range check.
     */
    public static int getCollectLogTime() {
    	return mSharedPreferences.getInt(COLLECT_TIMEOUT, 3);
    }
    
    public static void setLogLevel(String logLevel) {
    	mSharedPreferences.edit().putString(LOG_LEVEL, logLevel).commit();
    }
    
    /**
     * Returned as stored text; nothing checks that it is a valid level string.
     */
    public static String getLogLevel() {
    	return mSharedPreferences.getString(LOG_LEVEL, "*:V");
    }
    
    public static void setUploadRetryTime(int time) {
    	mSharedPreferences.edit().putInt(UPLOAD_RETRY_TIME, time).commit();
    }
    
    public static int getUploadRetryTime() {
    	return mSharedPreferences.getInt(UPLOAD_RETRY_TIME, 3);
    }
    public static void setShowDebugLog(boolean show) {
    	mSharedPreferences.edit().putBoolean(SHOW_DEBUG_LOG, show).commit();
    }
    
    /**
     * Defaults to true. LogUtil reads this once when its class initializes, so a later change here
     * does not reach LogUtil.SHOW_LOG unless that field is set too.
     */
    public static boolean getShowDebugLog() {
    	return mSharedPreferences.getBoolean(SHOW_DEBUG_LOG, true);
    }
    
    public static void setTempFileAmount(int amount) {
    	mSharedPreferences.edit().putInt(TEMP_AMOUNT, amount).commit();
    }
    
    public static int getTempFileAmount() {
    	return mSharedPreferences.getInt(TEMP_AMOUNT, 5);   	
    }
}
