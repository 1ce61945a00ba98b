package com.pelsavio.tmmssuite.cobranding.data.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.tmmssuite.util.LogInformation;

/**
 * contain persistent data 
 */
public class Config {
	private static final String LOG_TAG = LogInformation.makeLogTag(Config.class);
	
	private static final String SHARE_PREFERENCE = "cobranding_preference"; 
	
	/**
	 * Null until setContext() runs; every getter and setter before that throws
	 * NullPointerException.
	 */
	private static SharedPreferences mSharedPreferences = null;
	
	private static Context mContext = null;
	
	/* 
	 * key to indicate the status of the resource, either installed or not.
	 * false: indicate that resource is not installed or not completed. 
	 * true: indicate that the resource is installed and work properly.
	 * */
	private static final String RESOURCE_INSTALLED = "resource_installed"; 
	
	/*
	 * key to indicate the status of the resource installed from WSE, either installed or not.
	 * false: indicate that resource is not installed or not completed.
	 * true: indicate that the resource is installed from WSE and work properly.
	 */
	private static final String RESOURCE_INSTALLED_FROM_WSE = "resource_installed_from_wse";
	
	/**
	 * False when the key was never written.
	 */
	public static boolean isResourceInstalled() {
		return mSharedPreferences.getBoolean(RESOURCE_INSTALLED, false);
	}
	
	public static boolean isResourceInstalledFromWSE() {
		return mSharedPreferences.getBoolean(RESOURCE_INSTALLED_FROM_WSE, false);
	}
	
	/**
	 * Must run before any other method. The preferences are bound on the first call only; later
	 * contexts replace mContext but not the preferences.
	 */
	public static void setContext(Context context)
	{
		mContext = context;
		if(mSharedPreferences == null) {
			mSharedPreferences = mContext.getSharedPreferences(SHARE_PREFERENCE,
					Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * commit() writes to storage before returning.
	 */
	public static void setResourceInstalled(boolean flag) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(RESOURCE_INSTALLED, flag);
		editor.commit();
	}
	
	public static void setResourceInstalledFromWSE(boolean flag) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(RESOURCE_INSTALLED_FROM_WSE, flag);
		editor.commit();
	}
}
