/*
 * Defines the names shared between screens and the monitoring service. These are an intent extra
 * key carrying a numeric command, the command codes, broadcast action names, and extra keys for
 * list payloads.
 */
package com.pelsavio.vpn.demo;

public class AppCommandsConstants {
	
	/**
	 * Extra key whose int value is one of the COMMAND_ codes. ProtectedAppsActivity sends
	 * COMMAND_UPDATE_APP_LIST under this key to AppMonitorService.
	 */
	public final static String APP_COMMAND = "APP_COMMAND";
	
	/**
	 * Most codes come in enable/disable pairs (1–8, 10–13). Every code is a distinct int, so a
	 * receiver can switch on the value.
	 */
	public final static int COMMAND_ENABLE_SECURE_APP = 1;
	
	public final static int COMMAND_DISABLE_SECURE_APP = 2;

	public final static int COMMAND_ENABLE_INSECURE_WIFI = 3;
	
	public final static int COMMAND_DISABLE_INSECURE_WIFI = 4;
	
	public final static int COMMAND_ENABLE_DATA_COMPRESS = 5;
	
	public final static int COMMAND_DISABLE_DATA_COMPRESS = 6;
	
	public final static int COMMAND_ENABLE_AD_BLOCK = 7;
	
	public final static int COMMAND_DISABLE_AD_BLOCK = 8;
	
	public final static int COMMAND_UPDATE_APP_LIST = 9;
	
	public final static int COMMAND_ENABLE_KEEP_VPN_ON = 10;
	
	public final static int COMMAND_DISABLE_KEEP_VPN_ON = 11;
	
	public final static int COMMAND_ENABLE_WIFI_WHITELIST = 12;

	public final static int COMMAND_DISABLE_WIFI_WHITELIST = 13;
	
	public final static int COMMAND_SET_WIFI_WHITELIST = 14;
	
	public final static int COMMAND_SET_PROTECTED_APP_LIST = 15;
	
	
	/**
	 * ProtectedAppsActivity broadcasts this action when it opens, then listens for
	 * ACTION_SECURE_APP_RESULT.
	 */
	public final static String ACTION_QUERY_SECURE_APP = "ACTION_QUERY_SECURE_APP";
	
	public final static String ACTION_SECURE_APP_RESULT = "ACTION_SECURE_APP_RESULT";
	
	public final static String ACTION_VPN_CONNECT = "ACTION_VPN_CONNECT";
	
	// Send data compress result
	public final static String ACTION_IMAGE_COMPRESS_RESULT = "ACTION_IMAGE_COMPRESS_RESULT";
	
	// Yamato
	public final static String ACTION_YAMATO_VPN_RESTART_ALERT = "ACTION_YAMATO_VPN_RESTART_ALERT";
	
	
	//extra data
	public static final String EXTRA_WIFI_WHITELIST = "EXTRA_WIFI_WHITELIST";
	
	public static final String EXTRA_PROTECTED_APP_LIST = "EXTRA_PROTECTED_APP_LIST";
}
