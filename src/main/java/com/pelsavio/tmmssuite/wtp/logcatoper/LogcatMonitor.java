/*
 * Watches the device log for browser URL launches and for the uninstall of this app, and hands
 * blocked URLs to a configured action. filterLog starts a logcat child process for four tags and
 * reads it line by line until the stream ends or mStopFlag is set. It classifies each line with
 * LogcatFilter.filterCategory, checks URL lines with the UrlChecker, and reports blocks through
 * the Action stored in mData. initialize must run before doStart, because it creates the
 * restartable thread and loads the settings. doStop sets the volatile stop flag that the read loop
 * checks; the repeat-block state in lastBlockInfo, skipFlg and lastRecordTime carries over from
 * one line to the next.
 */
package com.pelsavio.tmmssuite.wtp.logcatoper;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.more.AbstractMonitor;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.browseroper.history.BrowserHistoryCheck;
import com.pelsavio.tmmssuite.wtp.logcatoper.filter.LogcatFilter;
import com.pelsavio.tmmssuite.wtp.logcatoper.filter.LogcatPattern;
import com.pelsavio.tmmssuite.wtp.logcatoper.service.RestartableThread4LogcatStream;
import com.pelsavio.tmmssuite.wtp.setting.WtpSettings;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlChecker;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlCheckResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class LogcatMonitor extends AbstractMonitor {

	public static final String NAME = "LogcatMonitor";
	private static final int RESULT_CNT = 5;
	/**
	 * Window in milliseconds, compared against System.currentTimeMillis(), within which a repeated
	 * block of the same host and browser is flagged as skippable.
	 */
	private static final int ANNOY_LOG_DURATION = 1000;
	/**
	 * Static, so the time of the last reported block is shared by every instance of this monitor.
	 */
	private static long lastRecordTime = 0;

	private RestartableThread4LogcatStream restartableLogcat = null;

	/**
	 * Looked up in this monitor's own mData on each block, while KeyDetectUninstallAction is
	 * looked up in Global.
	 */
	public static final DataKey KeyWtpLogcatBlockedAction = new DataKey("KeyWtpLogcatBlockedAction");
	public static final DataKey KeyDetectUninstallAction = new DataKey("KeyDetectUninstallAction");
	private UrlChecker wtpUrlCheckerImpl = null;
	private UrlCheckResult wtpUrlEntry = null;
	private boolean skipFlg = false;
	private String[] lastBlockInfo = {"", ""};
	private WtpSettings mWtpSettings = null;
	/**
	 * Volatile because doStop writes it from another thread; the loop sees it only after readLine
	 * returns a line.
	 */
	private volatile boolean mStopFlag = false;

	/**
	 * Blocks the calling thread for as long as logcat produces lines, and handles each line in
	 * turn before sleeping briefly.
	 */
	private void filterLog() {
		Process process = null;
		BufferedReader reader = null;
		try{
			Log.d("Exec.createSubprocess");
			process = Runtime.getRuntime().exec("/system/bin/logcat -s -v raw ActivityManager:I SearchDialog:I FILECACHE:I clickdebug:D");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = "";
			// skip LockScreenActivity
			while ((line = reader.readLine()) != null && !mStopFlag) {
				if (line.contains("LockScreenActivity")) {
					continue;
				}
				Context context = (Context)Global.get(AppKeys.KeyAppContext);
				if(context == null){
					continue;
				}
				String[] result = LogcatFilter.filterCategory(line);
				// An uninstall broadcast counts only when filterCategory found this app's own
				// package name in the line; every DELETE line then skips the URL handling.
				if(result[0] != null && result[0].equals(LogcatPattern.DELETE_PACKAGE)){
					Log.d("Detect tmms uninstall event");
					// check it's tmms uninstall event or not
					if(result[1] != null && result[1].equals(context.getPackageName())){
						// notify uninstall action
						Action action = (Action)Global.get(KeyDetectUninstallAction);
						if(action != null){
							action.perform();
						}else{
							Log.e("KeyDetectUninstallAction is null");
						}
					}
					continue;
				}
				// URL lines are handled only if at least one of the two settings is switched on.
				if (!((Boolean)mWtpSettings.get(WtpSettings.KeyWrsStatus)) && !((Boolean)mWtpSettings.get(WtpSettings.KeyPcStatus))) {
					continue;
				}
				if(result[2] != null && (result[2].compareToIgnoreCase("com.android.browser") == 0 || result[2].compareToIgnoreCase("android") == 0)){
					Log.d("won't handle default browser with logcat");
					// isn't 3rd-party browser
					continue;
				}
				// Requires both a host (slot 0) and a browser package (slot 2); a line that
				// matched no pattern leaves every slot null and falls through to the sleep.
				if(result[0] != null && !result[0].equals("") && result[2] != null && !result[2].equals(""))
				{
					// Same host and same browser as the previous URL line marks a possible repeat;
					// lastBlockInfo is updated for every URL line, blocked or not.
					if (result[0].equals(lastBlockInfo[0]) && result[2].equals(lastBlockInfo[1]))
						skipFlg = true;
					else
						skipFlg = false;
					result[4] = result[4].toLowerCase(Locale.ENGLISH);
					// The lowercased full URL is published before the check; each not-blocked path
					// and the finally block reset it to false.
					BrowserHistoryCheck.setLogcatInfo(true, result[4]);
					Log.d("skipFlg = "+ skipFlg);
					lastBlockInfo[0] = result[0];
					lastBlockInfo[1] = result[2];
					wtpUrlEntry = new UrlCheckResult();
					String tmpUrl = result[4];
					if(tmpUrl.contains("http://")){
						tmpUrl = tmpUrl.substring(7);
					}else if(tmpUrl.contains("https://")){
						tmpUrl = tmpUrl.substring(8);
					}
					if(wtpUrlCheckerImpl.check(result[0], result[1], result[3], wtpUrlEntry, tmpUrl)){
						if(wtpUrlEntry.urlBlocked){

							// Keeps the repeat flag only if the last block was at most 1000 ms
							// ago, for example 5600 - 5000 = 600 keeps it, while 6200 - 5000 =
							// 1200 clears it.
							if((System.currentTimeMillis() - lastRecordTime) <= ANNOY_LOG_DURATION && skipFlg) {
								skipFlg = true;
							} else {
								skipFlg = false;
							}

							Action action = (Action)mData.get(KeyWtpLogcatBlockedAction);
							DataMap wtpData = new DataMap();
							wtpData.set(WtpKeys.KeyWtpBlockUrl, tmpUrl);
							wtpData.set(WtpKeys.KeyWtpUrlEntry, wtpUrlEntry);
							wtpData.set(WtpKeys.KeyWtpLogcatBlockSkipFlag, skipFlg);
							wtpData.set(WtpKeys.KeyWtpBlockBrowserName, result[2]);

							action.setData(wtpData);
							action.perform();
							// The keys are removed and the data detached after perform, so the
							// action holds no data once this block is finished.
							wtpData.del(WtpKeys.KeyWtpBlockUrl);
							wtpData.del(WtpKeys.KeyWtpUrlEntry);
							wtpData.del(WtpKeys.KeyWtpLogcatBlockSkipFlag);
							wtpData.del(WtpKeys.KeyWtpBlockBrowserName);
							action.detachData();

							lastRecordTime = System.currentTimeMillis();
						}else{
							Log.d("This url is not blocked, url = " + result[0]);
							//record logcatinfo false if don't block it
							BrowserHistoryCheck.setLogcatInfo(false, null);
						}
				    }else{
				    	Log.e("This url is not blocked!");
				    	//record logcatinfo false if don't block it
				    	BrowserHistoryCheck.setLogcatInfo(false, null);
				    }
				}

				try {
					// Paces handling at one line per 120 ms; an interrupt is only printed and does
					// not end the loop.
					Thread.sleep(120);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			Log.e("Logcat read exception!!", e);
		} finally {
			// Runs on a stop, at end of stream and on a read error alike, clearing the logcat flag
			// and ending the logcat process.
			BrowserHistoryCheck.setLogcatInfo(false, null);
			try {
				if(reader != null) reader.close();
				if(process != null) process.destroy();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Runs the whole read loop on the caller's thread and returns only when it ends.
	 */
	@Override
	protected void doAction(DataMap reqData) {
		filterLog();
	}
	@Override
	protected boolean doStart() {
		mStopFlag = false;
		Log.d("logcat process will start");
		restartableLogcat.startThread();
		return true;
	}

	@Override
	protected boolean doStop() {
		Log.d("logcat process will stop");
		mStopFlag = true;
		restartableLogcat.shutdown();
		return true;
	}

	@Override
	public void initialize() {
		super.initialize();
		mData.set(KeyName, NAME);
		restartableLogcat = new RestartableThread4LogcatStream(UrlChecker.getChecker(), getRuntimeCallback());
		mWtpSettings = WtpSettings.getInstance();
	}

}
