package com.pelsavio.tmmssuite.supporttool.task;

import android.util.Log;

import com.pelsavio.tmmssuite.supporttool.data.adapter.BaseDataAdapter;
import com.pelsavio.tmmssuite.supporttool.data.impl.DataSourceFactory;
import com.pelsavio.tmmssuite.supporttool.task.base.BaseCollector;
import com.pelsavio.tmmssuite.supporttool.util.ConstantString;
import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;
import com.pelsavio.tmmssuite.supporttool.util.FileUtil;
import com.pelsavio.tmmssuite.supporttool.util.PrefsControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Collects the app's logcat lines with the device information in front, saves them and packs
 * them into a zip waiting to be sent. By default it takes what logcat holds now and returns (the
 * crash case, reason 102). Made continuous, it follows logcat until stop, or the collect time
 * from PrefsControl (minutes) runs out. PrefsControl.setContext must have been called.
 */
public class Collector_General extends BaseCollector {
	private final String TAG = ConstantString.getTag(Collector_General.class);
	private boolean needCheckSize = true;
	private boolean needSimInfo = false;
	private boolean continuous = false;
	private int reason = 102;
	private Process logcatProc;
	private ArrayList<String> mLogCache = new ArrayList<String>();

	/** With size checking off, every line is kept whatever the collect limit. */
	public void setNeedCheckSize(boolean needCheckSize) {
		this.needCheckSize = needCheckSize;
	}

	/** Adds the (encrypted) network and SIM state lines to the device information. */
	public void setNeedSimInfo(boolean needSimInfo) {
		this.needSimInfo = needSimInfo;
	}

	public void setContinuous(boolean continuous) {
		this.continuous = continuous;
	}

	/** The reason code the zip is named with. */
	public void setReason(int reason) {
		this.reason = reason;
	}

	private void applySettings() {
		setmLimitSize(PrefsControl.getCollectLimit());
		setmCollectTimeOut(PrefsControl.getCollectLogTime() * 60);
		setmLogLevel(PrefsControl.getLogLevel());
		setmFilterStr(PrefsControl.getDefaultLogFilter());
		setEnableLogFilter(PrefsControl.getEnableLogFilter());
		setmCopy2sd(PrefsControl.getCopy2SD());
		initConfigure();
	}

	@Override
	public void startup() {
		applySettings();
		setOngoing(true);
		ArrayList<String> cmd = new ArrayList<String>();
		cmd.add("logcat");
		if (!continuous) {
			cmd.add("-d");
		}
		cmd.add("-v");
		cmd.add("time");
		cmd.add(getmLogLevel());

		BufferedReader reader = null;
		long start = System.currentTimeMillis();
		long timeOut = getmCollectTimeOut() * 1000L;
		int total = 0;
		try {
			logcatProc = Runtime.getRuntime().exec(cmd.toArray(new String[0]));
			reader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), getkBytes());
			String line;
			while (isOngoing() && (line = reader.readLine()) != null) {
				if (continuous && System.currentTimeMillis() - start > timeOut) {
					Log.d(TAG, "collect timeout");
					stopByTimeout();
					break;
				}
				if (line.length() == 0 || (isEnableLogFilter() && !filterLog(line, getmFilterStr()))) {
					continue;
				}
				total += line.length();
				synchronized (mLogCache) {
					// the oldest lines give way once the limit is passed
					while (needCheckSize && total > getmLimitSize() && !mLogCache.isEmpty()) {
						total -= mLogCache.remove(0).length() - 2;
					}
					mLogCache.add(line + "\r\n");
				}
			}
		} catch (IOException e) {
			Log.d(TAG, "logcat failed: " + e);
		} finally {
			if (logcatProc != null) {
				logcatProc.destroy();
				logcatProc = null;
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		setOngoing(false);
		save2Local(reason);
	}

	@Override
	public void stop() {
		setOngoing(false);
		// ends a blocked readLine
		Process p = logcatProc;
		if (p != null) {
			p.destroy();
		}
	}

	@Override
	public void stopByTimeout() {
		setOngoing(false);
	}

	/**
	 * Device information first, then the lines; in dump mode the app's data is dumped too. All of
	 * it is packed into a zip named with the reason, and the oldest zips beyond the kept amount
	 * are dropped.
	 */
	@Override
	public void save2Local(int reason) {
		ArrayList info = new ArrayList();
		collectBaseSysInfo(info, needSimInfo);
		synchronized (mLogCache) {
			info.addAll(mLogCache);
			mLogCache.clear();
		}
		FileUtil fileUtil = new FileUtil(getmContext());
		fileUtil.setCopyToSDStatus(ismCopy2sd());
		fileUtil.save(info);
		if (CrashLogStorage.isEnabled()) {
			BaseDataAdapter dataAdapter = DataSourceFactory.getInstance(ConstantString.DEF_DEMP_DATASOURCE);
			if (dataAdapter != null) {
				dataAdapter.setmContext(getmContext());
				dataAdapter.startServices();
			}
		}
		fileUtil.compress(reason);
		fileUtil.checkLimit(PrefsControl.getTempFileAmount());
	}
}
