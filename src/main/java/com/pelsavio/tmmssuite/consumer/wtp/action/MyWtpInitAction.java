package com.pelsavio.tmmssuite.consumer.wtp.action;

import android.content.Context;

import com.pelsavio.tmmssuite.consumer.MyAppKeys;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.CheckPoint;
import com.pelsavio.tmmssuite.core.app.more.AbstractMonitor;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.ext.wtp.action.DetectUninstallAction;
import com.pelsavio.tmmssuite.ext.wtp.action.HistoryBlockedAction;
import com.pelsavio.tmmssuite.ext.wtp.action.InitialAction;
import com.pelsavio.tmmssuite.ext.wtp.action.LogcatBlockedAction;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController.Feature;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.browseroper.BrowserMonitor;
import com.pelsavio.tmmssuite.wtp.browseroper.bookmark.BookMarkScanAction;
import com.pelsavio.tmmssuite.wtp.client.PCBlackList;
import com.pelsavio.tmmssuite.wtp.client.PCExceptionList;
import com.pelsavio.tmmssuite.wtp.client.WRSBlackList;
import com.pelsavio.tmmssuite.wtp.client.WRSExceptionList;
import com.pelsavio.tmmssuite.wtp.logcatoper.LogcatMonitor;

/**
 * Sets up web threat protection: core init, the WTP lists, the browser monitor, an optional
 * bookmark scan, and the logcat monitor once per process. Returns false if any step fails, but
 * later steps still run.
 */
public class MyWtpInitAction extends Action {

	/**
	 * Static, so the logcat monitor is started at most once per process even if perform runs
	 * again.
	 */
	private static boolean hasStartLogcatMonitor = false;

	public boolean perform() {

		Context context = (Context)Global.get(AppKeys.KeyAppContext);
		// Initialize the core module
		DataMap data = null;
		boolean result = Global.performAction(new InitialAction());

        // initially init some WTP data and get ready

        new PCBlackList(context);
        new PCExceptionList(context);
        new WRSBlackList(context);
        new WRSExceptionList(context);

		// Keep the web history
		BrowserMonitor mBrowserMonitor = new BrowserMonitor();
		mBrowserMonitor.setExtension(BrowserMonitor.KeyWtpHistoryBlockedAction, new HistoryBlockedAction());
		mBrowserMonitor.initialize();
		// Each call reads SURF_SECURITY again rather than using a value captured at setup.
		mBrowserMonitor.setCheckPoint("KeyCheckRuntime", new CheckPoint(){

		public boolean canPass(String carrierId, String appVersion) {
			return FeatureController.isEnable(context, Feature.SURF_SECURITY);
		}});

		// start() runs even if an earlier step failed; its outcome is combined into result.
		result = mBrowserMonitor.start() && result;
		Global.set(MyAppKeys.KeyBrowserMonitor, mBrowserMonitor);

		// Initialize the WTP module for Internet protection
	 	// scan bookmark
		if (FeatureController.isEnable(context, Feature.SURF_SECURITY)) {
			// The action comes from Global and is shared, so its data is replaced on every call.
			Action scanBookmark = (Action) Global.get(WtpKeys.KeyWtpBookMarkScanAction);
			data = new DataMap();
			data.set(BookMarkScanAction.KeyBookmarkCacheScan, false);
			scanBookmark.setData(data);
			scanBookmark.perform();
		}

		if(hasStartLogcatMonitor == false) {
			// Set before start, so a failed start is not retried on later calls.
			hasStartLogcatMonitor = true;
			// Install the custom monitor/action; the logcat monitor is started only once
			Global.set(LogcatMonitor.KeyDetectUninstallAction, new DetectUninstallAction());
			AbstractMonitor logcatMonitor = new LogcatMonitor();
			logcatMonitor.setExtension(LogcatMonitor.KeyWtpLogcatBlockedAction, new LogcatBlockedAction());

			logcatMonitor.initialize();
			// Started even if an earlier step already failed, as for the browser monitor.
			result = logcatMonitor.start() && result;
			Global.set(MyAppKeys.KeyLogcatMonitor, logcatMonitor);
		}

		return result;
	}
}
