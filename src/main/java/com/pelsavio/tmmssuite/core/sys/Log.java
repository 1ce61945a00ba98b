package com.pelsavio.tmmssuite.core.sys;

/**
 * Short-named form of Logger: messages only, no tag argument.
 */
public class Log {

	public static void d(String msg) {
		Logger.debug(msg);
	}

	public static void e(String msg) {
		Logger.error(msg);
	}

	public static void e(String msg, Throwable tr) {
		Logger.error(msg, tr);
	}

	public static void i(String msg) {
		Logger.info(msg);
	}

	public static void v(String msg) {
		Logger.verbose(msg);
	}

	public static void w(String msg) {
		Logger.warn(msg);
	}

}
