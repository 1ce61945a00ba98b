/*
 * Static, process-wide settings for the anti-spam module: a stored Context, two fallback labels
 * loaded from resources, provider authorities, package name, app id, mode and a status code that
 * the status checks read back. Nothing is held per instance, so every caller shares the same
 * values and the last setter wins. init must run before getContext returns non-null or the labels
 * are filled.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;

public class AntiSpamConfig {
	
	protected static Context context;
	protected static String unknownNumber = null;
	protected static String unknownContact = null;
	protected static String scanAuthority = "com.pelsavio.tmmssuite.provider.scan";
	protected static String updateAuthority = "com.pelsavio.tmmssuite.provider.update";
	
	protected static int mode = 1;
	protected static int status = 2; 
	
	protected static String packageName = "com.pelsavio.tmmssuite";
	protected static int appId = 0;
	
	public static Context getContext() {
		return AntiSpamConfig.context;
	}

	public static boolean isCompatMode() {
		return false;
	}
	
	public static void setMode(int aMode) {
		mode = aMode;
	}

	/**
	 * The context is replaced on every call, but each label is read from resources only while it
	 * is still null, so later calls with another context keep the first strings.
	 */
	public static void init(Context context) {
		AntiSpamConfig.context = context;
		
		if (unknownNumber == null) {
			unknownNumber = context.getString(R.string.unknow_number);
		}
		if (unknownContact == null) {
			unknownContact = context.getString(R.string.unknow_contact);
		}
		
	}

	/**
	 * The asserts here and in the other authority accessors run only when assertions are enabled;
	 * otherwise null is accepted.
	 */
	public static void setScanAuthority(String scanAuthority) {
		assert scanAuthority != null;
		AntiSpamConfig.scanAuthority = scanAuthority;
	}

	public static String getScanAuthority() {
		assert scanAuthority != null;
		return AntiSpamConfig.scanAuthority;
	}

	public static void setStatus(int status) {
		AntiSpamConfig.status = status;
	}

	public static void setUpdateAuthority(String updateAuthority) {
		assert updateAuthority != null;
		AntiSpamConfig.updateAuthority = updateAuthority;
	}

	public static String getUpdateAuthority() {
		assert updateAuthority != null;
		return AntiSpamConfig.updateAuthority;
	}

	public static void setAppId(int id) {
		AntiSpamConfig.appId = id;
	}

	public static void setPackageName(String string) {
		AntiSpamConfig.packageName  = string;
	}

	public static boolean isDebugMode() {
		return false;
	}

	public static boolean isMbrSupported() {
		return true;
	}

	public static int getMode() {
		return AntiSpamConfig.mode;
	}
	
	public static int getStatus() {
		return AntiSpamConfig.status;
	}
	
	/**
	 * Codes 2, 3 and 4 count as active, so the default status 2 is active; code 1 is neither
	 * active nor disabled.
	 */
	public static boolean isStatusActive() {
		return (AntiSpamConfig.getStatus() == 2)
				|| (AntiSpamConfig.getStatus() == 3)
				|| (AntiSpamConfig.getStatus() == 4);
	}
	
	public static boolean isStatusDisabled() {
		return (AntiSpamConfig.getStatus() == 0);
	}

}
