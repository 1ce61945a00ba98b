/*
 * Holds constants for the login and account-creation flow: a delay in milliseconds, three result
 * strings, a key for the page a flow starts from with a numeric code per source, and two flag
 * keys.
 */
package com.pelsavio.tmmssuite.consumer.login;

public class LoginConsts {
	
	public static final int DELAY_MILLIS = 100;

	public static final String CREATE_ACCOUNT_SUCCESS = "com.tmmssuite.consumer.createaccount.success";
	public static final String CREATE_ACCOUNT_NET_ERROR = "com.tmmssuite.consumer.createaccount.net.error";
	public static final String LOGIN_SUCCESS = "com.tmmssuite.consumer.login.success";
	
	public static final String FROM_PAGE_KEY = "from_page"; 
	
	/**
	 * The source codes run consecutively from 101 to 108, so every source has a distinct value.
	 */
	public static final int FROM_PC = 101;
	public static final int FROM_LDP = 102;
	public static final int FROM_AK = 103;
	public static final int FROM_IAP = 104;
	public static final int FROM_SETUP_ACCOUNT = 105;
	public static final int FROM_BUY_NOW = 106;
	public static final int FROM_ACTIVATE_PREM = 107;
	public static final int FROM_ACTIVATE_CESSP = 108;
	
	public static final String NEED_SHOW_EULA = "need_show_eula"; 
	public static final String NEED_CUSTOMIZED = "need_customized";
}
