/*
 * Shared constants for reading backup information from another component: an intent action and
 * permission, bundle keys for storage and sync figures, string IDs for seven data categories,
 * string error codes, a minimum version string, and int launch states with their extra key.
 */
package com.pelsavio.tmmssuite.util;

/**
 * Constant values for MBR Intents and actions
 */

public class BackupAndRestoreConsts {
    
    // Intents and actions for get MBR backup information
    public static final String GET_MBR_INFO_ACTION = "pelsavio.intent.action.GET_MBR_INFO";
    public static final String GET_MBR_INFO_PERMISSION = "com.pelsavio.mbr.READ_BACKUP_INFO";
    
    /**
     * Key names below are plain strings, so any sender and reader must use these exact spellings
     * for a value to be found in the bundle.
     */
    public static final String MBR_BUNDLE = "mbr_bundle";
    public static final String MBR_TOTAL_USED_SIZE = "total_used_size";
    public static final String MBR_TOTAL_STORAGE_SIZE = "total_storage_size";
    public static final String MBR_DEVICE_NAME = "device_name";
    public static final String MBR_LAST_SYNC_DATE = "last_sync_date";
    public static final String MBR_ITEM_NUM = "item_nums";
    public static final String MBR_USED_SIZE = "used_size";
    
    /**
     * Category IDs are strings, not ints, running from "0" for contacts to "6" for video, so
     * compare them with equals rather than ==.
     */
    public static final String MBR_CONTACT_ID = "0";
    public static final String MBR_CALENDAR_ID = "1";
    public static final String MBR_CALL_HISTORY_ID = "2";
    public static final String MBR_TEXT_HISTORY_ID = "3";
    public static final String MBR_PHOTO_ID = "4";
    public static final String MBR_MUSIC_ID = "5";
    public static final String MBR_VIDEO_ID = "6";
    
    /**
     * Error codes are strings from several number ranges listed out of numeric order, so match
     * each one by its constant rather than by range.
     */
    public static final String MBR_CONNECTION_ERR = "93002";
    public static final String MBR_IO_EXCEPTION_ERR = "93003";
    public static final String MBR_JSON_EXCEPTION_ERR = "10001";
    public static final String MBR_NETWORK_UNAVAILABLE = "10003";
    public static final String MBR_NOT_FOUND_ERR = "93001";
    public static final String MBR_SECURITY_EXCEPTION_ERR = "10002";
    public static final String MBR_SERVER_UNAVAILABLE_ERR = "93004";
    public static final String MBR_UNKNOW_EXCEPTION_ERR = "90001";
    public static final String MBR_NOT_VALID_VALUE_ERR = "92001";
    public static final String MBR_NO_LOGIN_ERR = "91001";
    
    /**
     * Dotted version string; comparing it needs each part parsed as a number, since plain string
     * order would put "1.10.0" before "1.3.0".
     */
    public static final String MIN_VERSION = "1.3.0";
    
    /*------ Data backup sevice launch Action related variables ----- */
    public static final int STATE_ACTIVATE = 201;
    /**
     * DOWNLOAD is the lowest at 200, then ACTIVATE 201 and UPDATE 202, so the three launch states
     * are distinct ints.
     */
    public static final int STATE_DOWNLOAD = 200;
    public static final int STATE_UPDATE = 202;
 
    /**
     * Extra key name, a string unlike the int state values beside it.
     */
    public static final String STATE = "current_state";
    
}
