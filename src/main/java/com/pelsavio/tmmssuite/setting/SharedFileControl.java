/*
 * Keeps the app's settings in one private SharedPreferences file and gives each setting a static
 * setter and getter, so separate activities and services read and write the same values.
 * setContext must run before anything else: it saves the Context and opens the file, and every
 * other method uses the preferences field it fills, so an earlier call throws
 * NullPointerException. Setters write through an editor and commit(), which writes synchronously;
 * getters return a fixed default when a key was never written. The password goes through
 * AesEncryption with the class's key, and the SIM-watch check also asks NetworkJobManager, through
 * the saved Context.
 */
package com.pelsavio.tmmssuite.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelsavio.tmmssuite.encrypt.AesEncryption;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.LogInformation;
import com.pelsavio.tmmssuite.core.util.Utils;

import java.util.Date;

import javax.crypto.BadPaddingException;

/**
 * handle the configuration files between different activities
 */
public class SharedFileControl 
{

    /**
     * Tag for the debug line written by isLocked, the only log call in this class.
     */
    private static final String LOG_TAG = LogInformation.makeLogTag(SharedFileControl.class);

    /**
     * Held only so canSimWatch can reach NetworkJobManager; it stays null until setContext runs.
     */
    private static Context s_Context = null;
    
    /**
     * Name of the single preferences file that holds every key below, so two constants with the
     * same text would share one stored value.
     */
    public static final String SHARE_PREFERENCE = "share_preference";

    /**
     * Key strings for the stored values. Each getter pairs its key with a default, so renaming a
     * string hides values already saved under the old text, and getters fall back to their
     * defaults.
     */
    public static final String Password = "Password";		
    public static final String LOCK ="LOCK";
    public static final String LOCK_SIM ="LOCK_SIM";
    public static final String LOCATE = "LOCATE";
    public static final String SIMWATCH = "SIMWATCH";
    public static final String TRANSITION_ID = "TRANSITION_ID";
    public static final String MESSAGE_SHOW = "MESSAGE";
    public static final String Account = "Account";
    public static final String IS_EMAIL_EDIT_STATE = "is_email_edit_state";
    public static final String IS_FAKE_EMAIL_EDIT_STATE = "is_fake_email_edit_state";
    public static final String FACEBOOK_SCANNED = "facebook_scanned";
    public static final String AIR_PLANE_MODE_ON = "air_plane_mode_on";
    public static final String Sim_IMSI = "SimIMSI";
    public static final String ALLOW_UNKNOWN_OPTION = "allow_unknown_call";
    public static final String SIGN_IN = "sign_in";
    public static final String NEVER_SHOW_RATE_RECOMMEND = "never_show_rate_recommend";
    public static final String NEVER_SHOW_RATE_RECOMMEND2 = "never_show_rate_recommend2";
    public static final String FIRST_SCAN_ALART = "first_scan_alart";
    public static final String LAST_DETECTED_MALWARE_CNT = "malware_cnt";
    public static final String LAST_DETECTED_PRIVACY_CNT = "privacy_cnt";
    public static final String LAST_SCHEDULE_UPDATE_RESULT = "last_schedule_update_result";
    public static final String IS_FIRST_USE = "is_first_use";
    public static final String LOCATION_ENABLED = "location_enabled";
    public static final String UPDATE_FAIL_NETWORK_ERROR = "update_fail_network_error";
    public static final String HAS_SENT_FLURRY_INSTALL = "has_sent_flurry_install";
    public static final String FIRST_LOG_ON_TIME = "first_log_on_time";
    public static final String FIRST_SET_SCHEDULE_UPDATE = "first_set_schedule_update";
    public static final String LAST_LICENSE_SYNC_TIME = "last_license_sync_time";
    public static final String HAS_TAP_LICENSE_EXPIRED_ACTION = "has_tap_license_expired_action";
    public static final String MBR_ITEM_INFO = "mbr_item_info";
    public static final String MBR_BACKUP_YET = "mbr_backup_yet";
    public static final String NEXT_GPS_CHECK_TIME = "next_gps_check_time";
    public static final String LAUNCH_TIME = "launch_time";
    public static final String NEED_WIPE = "need_wipe";
    public static final String SHOW_TBALL = "show_tball";
    public static final String LAST_UPDATE_RESULT = "last_update_result";
    public static final String PATTERN_NEVER_UPDATED = "pattern_never_updated";
    public static final String LAST_SCANNED_THREAT_STATUS = "last_threat_status";
    public static final String LAST_SCANNED_THREAT_FILE_NUM = "last_threat_scan_num";
    public static final String LAST_SCANNED_PRIVACY_STATUS = "last_privacy_status";
    public static final String LAST_SCANNED_PRIVACY_FILE_NUM = "last_privacy_scan_num";
    public static final String LAST_SCAN_TYPE = "last_scan_type";
    public static final String SCHEDULE_START_DATE = "schedule_start_date";
    public static final String IS_SCANNING = "is_scanning";
    public static final String TMMS_CRASHED = "tmms_crashed";
    public static final String SCAN_RECORD_START_TIME = "scan_record_start_time";
    public static final String LAST_AUTO_UPDATE_FAIL_TIME = "last_auto_update_fail_time";

    /**
     * Cipher key for setPassword and getPassword. Both read whatever value is current, so
     * replacing it through setKey after a password was saved makes getPassword decrypt with a
     * different key than the one used to encrypt.
     */
    private static String Key  = "com.pelsavio.safesync.key";

    /**
     * One preferences handle shared by every method; it is null until setContext assigns it.
     */
    private static SharedPreferences mSharedPreferences = null;
    
    /**
     * Private constructor: the class is used only through its static members.
     */
    private SharedFileControl()
    {		
    }
    
    /**
     * Calling this again with another Context reopens the same file by name, so values written
     * earlier are still there.
     */
    public static void setContext(Context c)
    {
        s_Context = c;	        
        mSharedPreferences = s_Context.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static void setLocationEnabled(boolean enabled) {
        // Same pattern as every setter here: edit, put one value, then commit() so the value is on
        // disk before the method returns.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(LOCATION_ENABLED, enabled);
        editor.commit();
    }

    public static boolean getLocationEnabled() {
        return mSharedPreferences.getBoolean(LOCATION_ENABLED, false);
    }

    /**
     * Only the ciphertext from AesEncryption is stored, under the Password key; getPassword
     * reverses it with the current Key.
     */
    public static void setPassword(String password) 
    {
    	String p = AesEncryption.encrypt(Key, password);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(Password, p);
        editor.commit();
    }
    
    /**
     * Reads the stored ciphertext and decrypts it. When decryption throws BadPaddingException, for
     * example after setKey changed the key, it returns the empty string instead. Other exceptions
     * from decrypt are not caught here.
     */
    public static String getPassword()
    {
    	String p = mSharedPreferences.getString(Password, null);
    	// Starting from the empty string means the failure path returns "" rather than null.
    	String result = "";
    	try {
			result = AesEncryption.decrypt(Key, p);
		} catch (BadPaddingException e) {
			e.printStackTrace();
			// Runs only on the padding failure path, after the stack trace is printed.
			Utils.clearKeys();
		}
    	return result;
    }
    
    public static void setTmmsCrashed(boolean crashed) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(TMMS_CRASHED, crashed);
        editor.commit();
    }
    public static boolean getTmmsCrashed() {
        return mSharedPreferences.getBoolean(TMMS_CRASHED, false);
    }
    
    public static void setNeverShowRateRecommend(boolean never)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(NEVER_SHOW_RATE_RECOMMEND, never);
        editor.commit();
    }
    
    public static boolean getNeverShowRateRecommend()
    {
        return mSharedPreferences.getBoolean(NEVER_SHOW_RATE_RECOMMEND, false);
    }

    public static void setIsScanning(boolean isScanning)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_SCANNING, isScanning);
        editor.commit();
    }

    public static boolean getIsScanning()
    {
        return mSharedPreferences.getBoolean(IS_SCANNING, false);
    }

    /**
     * Counts are stored as text, not numbers; getDetectedMalwareCnt returns "0" until a value is
     * written.
     */
    public static void setDetectedMalwareCnt(String cnt)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LAST_DETECTED_MALWARE_CNT, cnt);
        editor.commit();
    }

    public static String getDetectedMalwareCnt()
    {
        return mSharedPreferences.getString(LAST_DETECTED_MALWARE_CNT, "0");
    }

    public static void setDetectedPrivacyCnt(String cnt)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LAST_DETECTED_PRIVACY_CNT, cnt);
        editor.commit();
    }

    public static String getDetectedPrivacyCnt()
    {
        return mSharedPreferences.getString(LAST_DETECTED_PRIVACY_CNT, "0");
    }
    
    public static void setAccount(String account)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(Account, account);
        editor.commit();
    }

    public static String getAccount()
    {
        return mSharedPreferences.getString(Account, null);
    }
    
    public static void setEmailEditState(boolean state)
    {
    	// Chained form of the edit, put and commit steps that the longer setters spell out.
    	mSharedPreferences.edit().putBoolean(IS_EMAIL_EDIT_STATE, state).commit();
    }
    
    public static void setFirstUsed()
    {
    	// Writes false, so isFirstUse turns false from then on.
    	mSharedPreferences.edit().putBoolean(IS_FIRST_USE, false).commit();
    }    
    
    public static void setFakeEmailEditState(boolean state)
    {
    	mSharedPreferences.edit().putBoolean(IS_FAKE_EMAIL_EDIT_STATE, state).commit();
    }    
    
    public static boolean isFirstUse()
    {
    	// Defaults to true, so a fresh file reports first use until setFirstUsed has run.
    	return mSharedPreferences.getBoolean(IS_FIRST_USE, true);
    }
    
    public static boolean isEmailEditState()
    {
    	return mSharedPreferences.getBoolean(IS_EMAIL_EDIT_STATE, false);
    }

    public static boolean isFakeEmailEditState()
    {
    	return mSharedPreferences.getBoolean(IS_FAKE_EMAIL_EDIT_STATE, false);
    }
    
    /**
     * Key is the prefix plus id, for example id "7" gives "mbr_item_info7". The info text is
     * parsed with Integer.valueOf, so "12" stores 12, while "abc" or null throws
     * NumberFormatException before anything is written.
     */
    public static void setMbrItemInfo(String id, String info)
    {
        mSharedPreferences.edit().putInt(MBR_ITEM_INFO+id, Integer.valueOf(info)).commit();
    }
    /**
     * Returns the stored int as text, or "0" when the key is missing; "007" written through the
     * setter reads back as "7".
     */
    public static String getMbrItemInfo(String id)
    {
        return String.valueOf(mSharedPreferences.getInt(MBR_ITEM_INFO+id, 0));
    }
    public static void setFirstSetScheduleUpdate(boolean state)
    {
    	SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(FIRST_SET_SCHEDULE_UPDATE, state);
        editor.commit();
    }   
    
    public static void setFirstScanAlart(boolean state)
    {
    	SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(FIRST_SCAN_ALART, state);
        editor.commit();
    }
    
    /**
     * False until setFirstSetScheduleUpdate(true) has been called.
     */
    public static boolean hasDoFirstSetScheduleUpdate()
    {
        return mSharedPreferences.getBoolean(FIRST_SET_SCHEDULE_UPDATE, false);
    }    
    
    public static boolean hasDoFirstScanAlart()
    {
        return mSharedPreferences.getBoolean(FIRST_SCAN_ALART, false);
    }

    public static boolean isFacebookScanned()
    {
        return mSharedPreferences.getBoolean(FACEBOOK_SCANNED, false);
    }
    
    public static void setFacebookScanned(boolean scanned)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(FACEBOOK_SCANNED, scanned);
        editor.commit();
    }
    
    /**
     * Defaults to true, so this reads as shown until setTballShown(false) is written.
     */
    public static boolean isTballShown()
    {
    	return mSharedPreferences.getBoolean(SHOW_TBALL, true);
    }
    
    public static void setTballShown(boolean bShow)
    {
    	mSharedPreferences.edit().putBoolean(SHOW_TBALL, bShow).commit();
    }    
    
    public static void setLocked(boolean locked)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(LOCK, locked);
        editor.commit();
    }
    
    /**
     * Reads the NEED_WIPE flag that setWipeStatus writes; false when never set.
     */
    public static boolean isNeedWipe()
    {
        return mSharedPreferences.getBoolean(NEED_WIPE, false);
    }
    public static boolean isSignIn()
    {
    	return mSharedPreferences.getBoolean(SIGN_IN, false);
    }    
    public static boolean isLocked()
    {
    	// Writes a debug log line on every call before reading the LOCK flag.
    	Log.d(LOG_TAG,"in isLocked");
        return mSharedPreferences.getBoolean(LOCK, false);
    }       
    
    /**
     * To Lock cellphone or unlock cellphone by SIM card
     * @param locked
     */
    public static void setLockedBySim(boolean locked)
    {
        // Uses the LOCK_SIM key, separate from LOCK, so isLocked does not see this flag.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(LOCK_SIM, locked);
        editor.commit();
    }
    
    public static boolean isLockedBySim()
    {
        return mSharedPreferences.getBoolean(LOCK_SIM, false);
    } 
    
    public static void setLocate(boolean locate)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(LOCATE, locate);
        editor.commit();
    }      
    
    public static boolean canLocate()
    {
        // Defaults to true, unlike most flags here, so locating counts as allowed until
        // setLocate(false) is stored.
        return mSharedPreferences.getBoolean(LOCATE, true);
    }  
    
    public static void setSimWatch(boolean simwatch)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SIMWATCH, simwatch);
        editor.commit();
    }      
    
    /**
     * Returns false without reading the stored flag when both NetworkJobManager checks report that
     * registration is still needed. If only one of them does, for example C2DM needed but GCM not,
     * the stored SIMWATCH flag decides, with false as its default. It needs s_Context from
     * setContext and fetches the manager instance twice.
     */
    public static boolean canSimWatch()
    {
        if(((NetworkJobManager.getInstance(s_Context)).isNeedToRegisterC2DM()) && ((NetworkJobManager.getInstance(s_Context)).isNeedToRegisterGCM()))
            return false;
        return mSharedPreferences.getBoolean(SIMWATCH, false);
    }      
    
    public static void SetTransionID(String transionID)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(TRANSITION_ID, transionID);
        editor.commit();
    }
    
    /**
     * Returns null when no transition ID has been stored.
     */
    public static String getTransionID()
    {
        return mSharedPreferences.getString(TRANSITION_ID, null);
    }
    
    public static void setMessage(String message)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MESSAGE_SHOW, message);
        editor.commit();
    }
    
    public static String getMessage()
    {
        // Returns null when no message has been stored.
        return mSharedPreferences.getString(MESSAGE_SHOW, null);
    }
    
    public static void setIMSI(String imsi)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(Sim_IMSI, imsi);
        editor.commit();
    }    
    
    public static String getIMSI()
    {
        // Returns null when no IMSI has been saved yet, which callers can tell apart from a stored
        // value.
        return mSharedPreferences.getString(Sim_IMSI, null);
    }   
    
    public static void setScanRecordStartTime(long time)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(SCAN_RECORD_START_TIME, time);
        editor.commit();
    }

    /**
     * Sets itself up on first use. When the key is missing, it stores the current time in epoch
     * milliseconds and returns it, so later calls return that same moment. The 0 default is never
     * returned after the write succeeds.
     */
    public static long getScanRecordStartTime()
    {
        if(!mSharedPreferences.contains(SCAN_RECORD_START_TIME)) {
            Date date = new Date();
            long time = date.getTime();
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong(SCAN_RECORD_START_TIME, time);
            editor.commit();
        }
        return mSharedPreferences.getLong(SCAN_RECORD_START_TIME, 0);
    }

    public static void setLastAutoUpdateFailTime(long time)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(LAST_AUTO_UPDATE_FAIL_TIME, time);
        editor.commit();
    }

    public static long getLastAutoUpdateFailTime()
    {
        // Returns 0 when no failure time has been recorded.
        return mSharedPreferences.getLong(LAST_AUTO_UPDATE_FAIL_TIME, 0);
    }

    public static void setAirPlaneModeOn(boolean yes) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(AIR_PLANE_MODE_ON, yes);
        editor.commit();
    }    
    
    /**
     * Returns the stored value, false until setAirPlaneModeOn writes one; the method does not
     * query the device.
     */
    public static boolean isAirPlaneModeOn() {
        return mSharedPreferences.getBoolean(AIR_PLANE_MODE_ON, false);
    }
    
    public static void setAllowUnknownCall(boolean allow) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(ALLOW_UNKNOWN_OPTION, allow);
        editor.commit();
    }

    public static boolean getAllowUnknownCall() {
        return mSharedPreferences.getBoolean(ALLOW_UNKNOWN_OPTION, false);        
    }

    public static void setSignIn(boolean signin)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SIGN_IN, signin);
        editor.commit();        
    } 
    
    public static void setLastScheduleUpdateResult(String result)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LAST_SCHEDULE_UPDATE_RESULT, result);
        editor.commit();        
    }
    
    /**
     * The result is stored as text; with nothing stored it returns the string "true", which
     * callers compare as text.
     */
    public static String getLastScheduleUpdateResult()
    {
        return mSharedPreferences.getString(LAST_SCHEDULE_UPDATE_RESULT, "true");
    }
    
    public static void setLastUpdateResult(int type)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LAST_UPDATE_RESULT, type);
        editor.commit();
    }

    public static int getLastUpdateResult()
    {
        // Returns 0x02 when no result has been stored; callers compare against the same int codes
        // they pass to setLastUpdateResult.
        return mSharedPreferences.getInt(LAST_UPDATE_RESULT, 0x02);
    }

    public static boolean isPatternsNeverUpdated()
    {
        // Defaults to true until setPatternUpdatedTriggered writes false.
        return mSharedPreferences.getBoolean(PATTERN_NEVER_UPDATED, true);
    }

    /**
     * Writes only while the flag is still true, so repeated calls after the first skip the commit.
     * Nothing in this class writes true back.
     */
    public static void setPatternUpdatedTriggered()
    {
        if(isPatternsNeverUpdated())
            mSharedPreferences.edit().putBoolean(PATTERN_NEVER_UPDATED, false).commit();
    }

    public static void setSentFlurryInstall(boolean status)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(HAS_SENT_FLURRY_INSTALL, status);
        editor.commit();        
    }
    
    public static boolean hasSentFlurryInstall()
    {
        // Returns false until setSentFlurryInstall(true) has been stored.
        return mSharedPreferences.getBoolean(HAS_SENT_FLURRY_INSTALL, false);
    }
    
    
    public static boolean hasTapLicenseExpiredAction()
    {
        // Returns false until setTapLicenseExpiredAction(true) has been stored.
        return mSharedPreferences.getBoolean(HAS_TAP_LICENSE_EXPIRED_ACTION, false);
    }
    
    public static void setTapLicenseExpiredAction(boolean status)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(HAS_TAP_LICENSE_EXPIRED_ACTION, status);
        editor.commit();        
    }
    
    /**
     * The Long is unboxed for putLong, so passing null throws NullPointerException and nothing is
     * written.
     */
    public static void setFirstLogTime(Long status)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(FIRST_LOG_ON_TIME, status);
        editor.commit();        
    }
    
    public static long getFirstLogTime()
    {
        // Returns -1 when never set, which cannot be mistaken for a stored epoch time.
        return mSharedPreferences.getLong(FIRST_LOG_ON_TIME, -1);
    }

    public static void setLastWeeklyLicenseSyncTime(long time)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(LAST_LICENSE_SYNC_TIME, time);
        editor.commit();        
    }
    
    public static long getLastWeeklyLicenseSyncTime()
    {
        // Returns -1 until a sync time has been stored.
        return mSharedPreferences.getLong(LAST_LICENSE_SYNC_TIME, -1);
    }

    public static void setBackupYet(boolean status)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(MBR_BACKUP_YET, status);
        editor.commit();        
    }
    
    public static boolean isBackupYet()
    {
        // Returns false until setBackupYet(true) has been stored.
        return mSharedPreferences.getBoolean(MBR_BACKUP_YET, false);
    }
    
    
    //MBR
    public static void setMbrStatusInfo(String type, String info)
    {
        // The caller's type string is used directly as the key in the same file as the constants
        // above. A type equal to one of them, for example "LOCK", overwrites that entry with a
        // string, and the boolean getter for it then throws ClassCastException.
        mSharedPreferences.edit().putString(type, info).commit();
    }
    
    public static String getMbrStatusInfo(String type)
    {
        // Returns the empty string when this type has no stored value.
        return mSharedPreferences.getString(type, "");
    }
    public static void setNextGpsCheckTime(long next)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(NEXT_GPS_CHECK_TIME, next);     
        editor.commit();
    }
    
    public static long getNextGpsCheckTime()
    {
        // Returns -1 when no next check time has been scheduled.
        return mSharedPreferences.getLong(NEXT_GPS_CHECK_TIME, -1);
    }
    
    public static int getLaunchTimes()
    {
        // Only reads the count, which is 0 on a fresh file. Incrementing means a separate read and
        // setLaunchTimes call, and the two calls are not one atomic step.
        return mSharedPreferences.getInt(LAUNCH_TIME, 0);
    }
    
    public static void setLaunchTimes(int times)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LAUNCH_TIME, times);
        editor.commit();
    }
    
    
    public static void setKey(String k)
    {
        // Affects only later setPassword and getPassword calls; a ciphertext already stored is not
        // encrypted again under the new key.
        Key = k;
    }
    
    public static void setThreatLastScannedStatus(int stat)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LAST_SCANNED_THREAT_STATUS, stat);
        editor.commit();
    }

    public static int getThreatLastScannedStatus()
    {
        // Every scan status and count getter below returns 0 until its setter has stored a value.
        return mSharedPreferences.getInt(LAST_SCANNED_THREAT_STATUS, 0);
    }

    public static void setThreatLastScannedNum(int count)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LAST_SCANNED_THREAT_FILE_NUM, count);
        editor.commit();
    }

    public static int getThreatLastScannedNum()
    {
        return mSharedPreferences.getInt(LAST_SCANNED_THREAT_FILE_NUM, 0);
    }

    public static void setPrivacyLastScannedStatus(int stat)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LAST_SCANNED_PRIVACY_STATUS, stat);
        editor.commit();
    }

    public static int getPrivacyLastScannedStatus()
    {
        return mSharedPreferences.getInt(LAST_SCANNED_PRIVACY_STATUS, 0);
    }

    public static void setPrivacyLastScannedNum(int count)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LAST_SCANNED_PRIVACY_FILE_NUM, count);
        editor.commit();
    }

    public static int getPrivacyLastScannedNum()
    {
        return mSharedPreferences.getInt(LAST_SCANNED_PRIVACY_FILE_NUM, 0);
    }

    public static void setLastScanType(int type)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LAST_SCAN_TYPE, type);
        editor.commit();
    }

    public static int getLastScanType()
    {
        // Returns 0 until setLastScanType has stored a value.
        return mSharedPreferences.getInt(LAST_SCAN_TYPE, 0);
    }

    public static void setScheduleUpdateStart(String time)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(SCHEDULE_START_DATE, time);
        editor.commit();
    }

    public static String getScheduleUpdateStart()
    {
        // The start is kept as text; with nothing stored the getter returns "0".
        return mSharedPreferences.getString(SCHEDULE_START_DATE, "0");
    }

    public static void setUpdateFailNetworkError(String info)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(UPDATE_FAIL_NETWORK_ERROR, info);
        editor.commit();
    }

    public static String getUpdateFailNetworkError()
    {
        // Stored as text; returns the string "false" when nothing has been written.
        return mSharedPreferences.getString(UPDATE_FAIL_NETWORK_ERROR, "false");
    }

    /**
     * Writes the NEED_WIPE flag that isNeedWipe reads.
     */
    public static void setWipeStatus(boolean status)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(NEED_WIPE, status);
        editor.commit();
    }
}
