/*
 * Sends messages to android.util.Log at the priority in the static LOG_LEVEL, and drops them while
 * SHOW_LOG is false. SHOW_LOG is read from PrefsControl once, when this class initializes, so
 * PrefsControl.setContext must run first.
 */
package com.pelsavio.tmmssuite.supporttool.util;

import android.util.Log;

public class LogUtil {
	static public enum LogLevel {
	    Verbose,
	    Info,
	    Debug,
	    Warn,
	    Error
	  }
	
	  static String lock = "lock";
    public static LogLevel LOG_LEVEL = LogLevel.Debug;;
    public static boolean SHOW_LOG = PrefsControl.getShowDebugLog();
    
    /**
     * Synchronized on the class, so concurrent callers log one at a time.
     */
    public static synchronized void writeLog(String tag, String msg) {
        if (SHOW_LOG)
            switch (LOG_LEVEL) {
              case Verbose:
                Log.v(tag, msg);
                break;
              case Debug:
                Log.d(tag, msg);
                break;
              case Info:
                Log.i(tag, msg);
                break;
              case Warn:
                Log.w(tag, msg);
                break;
              case Error:
                Log.e(tag, msg);
                break;
            }
    }
}
