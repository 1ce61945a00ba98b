package com.pelsavio.tmmssuite.supporttool.log;

import android.content.Context;

import com.pelsavio.tmmssuite.supporttool.task.Collector_General;
import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;
import com.pelsavio.tmmssuite.supporttool.util.PrefsControl;

/**
 * Entry points of the support tool for the crash paths.
 */
public class SupportToolHelper {

	/**
	 * Gives the support tool its settings store and creates its folders. Must run before any
	 * other support tool call.
	 */
	public static void prepare(Context context) {
		PrefsControl.setContext(context);
		CrashLogStorage storage = new CrashLogStorage(context);
		storage.getCrashDir().mkdirs();
		storage.getCollectDir().mkdirs();
		storage.getPendingDir().mkdirs();
	}

	/**
	 * Takes what logcat holds now, without size limit or SIM details, and packs it together with
	 * any crash trace into a crash zip (reason 102). Runs on the calling thread.
	 */
	public static void saveLogs(Context context) {
		prepare(context);
		Collector_General collector = new Collector_General();
		collector.setmContext(context);
		collector.setNeedCheckSize(false);
		collector.setNeedSimInfo(false);
		collector.startup();
	}
}
