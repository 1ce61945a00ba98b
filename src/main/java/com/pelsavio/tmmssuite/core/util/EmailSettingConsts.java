/*
 * Holds email setting constants: two screen state codes and their extra key, action codes, result
 * statuses, a limit of three addresses, and an address pattern.
 */
package com.pelsavio.tmmssuite.core.util;

/**
 * Constants for Email Settings
 */
public class EmailSettingConsts {
    
    public static final int STATE_ADD = 200;
    public static final int STATE_EDIT = 201;
    
    public static final String STATE_EMAIL_SETTING = "state_email_setting";
    public static final String EMAIL_KEY = "email_key";
    
    public static final int DELETE = 10;
    public static final int CANCEL = 11;
    public static final int DELETE_ALL = 15;
    public static final int EDIT = 16;

    public static final int EMAIL_STATUS_SUCCESS = 1;
    public static final int EMAIL_STATUS_FAIL = 0;
    /**
     * The two negative statuses are rejection reasons, kept apart from success 1 and failure 0.
     */
    public static final int EMAIL_STATUS_ALREADY_EXISTS = -2;
    public static final int EMAIL_STATUS_COUNT_EXCESSIVE = -1;
    
    public static final int MAX_EMAIL_COUNT = 3;
    
    /**
     * Requires one @ and at least one period in the part after it.
     */
    public static final String EMAIL_PATTERN = "^([\\w\\-]+)([\\w\\.\\-]*)@([\\w\\-]+)\\.([\\w\\-]*)\\w+([-.]\\w+)*$";
}
