/*
 * Constants for email settings: a validation regex, a limit of two addresses, a storage key and
 * placeholder names, int status codes and an edit code.
 */
package com.pelsavio.tmmssuite.util;

public class EmailSettingConsts {
	/**
	 * Pattern: Email pattern
	 */
	public static final String EMAIL_PATTERN = "^([\\w\\-]+)([\\w\\.\\-]*)@([\\w\\-]+)\\.([\\w\\-]*)\\w+([-.]\\w+)*$";
	public static final int MAX_EMAIL_COUNT = 2;
	public static final String EMAIL_KEY = "email_key";
	public static final String FAKE_EMAIL_1 = "fake1";
	public static final String FAKE_EMAIL_2 = "fake2";
	/**
	 * Success is 1 and failure 0; negative values mark too many addresses or a duplicate.
	 */
	public static final int EMAIL_STATUS_SUCCESS = 1;
	public static final int EMAIL_STATUS_FAIL = 0;
	public static final int EMAIL_STATUS_COUNT_EXCESSIVE = -1;
	public static final int EMAIL_STATUS_ALREADY_EXISTS = -2;
	public static final int EDIT = 16;
}
