package com.pelsavio.tmmssuite.core.sys;

/**
 * Application log under the single tag "TMMS". log and trace write at debug and verbose level,
 * logError and e at error level.
 */
public class Logger {

	public static final String TAG = "TMMS";

	public static void debug(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void error(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void error(String msg, Throwable tr) {
		android.util.Log.e(TAG, msg, tr);
	}

	public static void info(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void log(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void logError(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void trace(String msg) {
		android.util.Log.v(TAG, msg);
	}

	public static void verbose(String msg) {
		android.util.Log.v(TAG, msg);
	}

	public static void warn(String msg) {
		android.util.Log.w(TAG, msg);
	}

}
