/*
 * Captures logcat output into an in-memory cache, writes the cache to compressed files and sends
 * them to a server, reporting outcomes to a Handler as messages with what = 4 and the text under
 * "RESULT". startup blocks its thread reading lines and keeps those that match the configured
 * filter. Once the running character count passes the size limit, the cache stops growing. The
 * loop ends when logcat closes its output, when stop clears isOngoing, or when the collect timeout
 * runs stopByTimeout, which saves and sends on the reading thread. save2Local and the read loop
 * share mLogCache under its lock, and isDumpDone decides whether save2Local waits for the dump
 * timeout first.
 */
package com.pelsavio.tmmssuite.supporttool.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelsavio.tmmssuite.supporttool.bean.ConfigureObject;
import com.pelsavio.tmmssuite.supporttool.comm.adapter.BaseCommAdapter;
import com.pelsavio.tmmssuite.supporttool.comm.impl.CommunicationFactory;
import com.pelsavio.tmmssuite.supporttool.util.ConstantString;
import com.pelsavio.tmmssuite.supporttool.util.FileUtil;
import com.pelsavio.tmmssuite.supporttool.util.PrefsObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Collector{
	public static final String RESULT_OK = "RESULT_OK";
	private Process logcatProc;
	private int mWaitDumpTimeOut;
	private int mCollectTimeOut;
	/**
	 * Volatile so that writes from stop or isDumpDone on another thread are seen by the thread
	 * reading the flag.
	 */
	private volatile boolean isDumpDone = false;
	private volatile boolean isOngoing = false;
	/**
	 * Character budget for the read loop; zero or less makes startup return without running
	 * logcat, as happens when no configuration was given.
	 */
	private int mLimitSize;
	private FileUtil mFUtil;
	private Context mContext;
	private ConfigureObject mConfigure;
	private Handler mMainHanlder;
	private BufferedReader mReader = null;
	private final int kBytes = 1024;
	private String mFilterStr;
	private String mLogLevel;
	private ArrayList mLogCache = new ArrayList();
	private final String TAG = ConstantString.getTag(Collector.class);
	
	public Collector(Handler mMainHanlder, Context mContext, ConfigureObject mConfigure) {
		this.mMainHanlder = mMainHanlder;
		this.mContext = mContext;
		this.mConfigure = mConfigure;
		mFUtil = new FileUtil(mContext);
		if(this.mConfigure != null){
			mLimitSize = this.mConfigure.getcSizeLimit();
			mWaitDumpTimeOut = this.mConfigure.getDumpTimeout();
			mCollectTimeOut = this.mConfigure.getCollectTimeout();
			mFilterStr = this.mConfigure.getDefaultLogFilter();
			mLogLevel = this.mConfigure.getDefaultLogLevel();
		}else{
			Log.d(TAG, "get mConfigure error");
		}
	}
	
	/**
	 * Compiles the filter as a case-insensitive regular expression on every call and looks for it
	 * anywhere in the line, so "activitymanager" matches a line containing "ActivityManager"; a
	 * filter with invalid regex syntax throws PatternSyntaxException.
	 */
	private boolean filterLog(String logLine, String oClassName){
		Pattern pt = Pattern.compile(oClassName, Pattern.CASE_INSENSITIVE);
		if(pt != null){
			Matcher find = pt.matcher(logLine);
			return find.find();
		}
		return false;
	}
	
	private Message getResult(String message){
		Message msg = Message.obtain();
		Bundle params = new Bundle();
		params.putString("RESULT", message);
		msg.setData(params);
		msg.what = 4;
		return msg;
	}
	/**
	 * Saves the list through FileUtil, then compresses it; returns false if FileUtil is missing or
	 * the save fails. Handler messages are sent only in automation mode, which also turns on
	 * copying to SD.
	 */
	private boolean saveFiles(List list){
		boolean isDone = true;
		boolean autoFlag = mConfigure.getIsAutomation();
		Log.d(TAG,"autoFlag = " + autoFlag);
		if(mFUtil != null){
			if(autoFlag){
				mFUtil.setCopyToSDStatus(true);
			}
			FileUtil.setDumpMode(true);
			if(mFUtil.save(list)){
				Log.d(TAG, "mFUtil.save successful");
				mFUtil.compress(100);
				if(autoFlag){
					Message msg = getResult("Result is OK, the report was sent");
					mMainHanlder.sendMessage(msg);
				}
			}else{
				isDone = false;
				if(autoFlag){
					Log.d(TAG, "mFUtil.save failed");
					Message msg = getResult("Result is fail, please contact support");
				    mMainHanlder.sendMessage(msg);
				}
			}
		}else{
			isDone = false;
		}
		return isDone;
	}
	
	/**
	 * Called from inside the read loop, so saving and sending run on the reading thread before the
	 * loop checks isOngoing again; the running flag in preferences is cleared first.
	 */
	private void stopByTimeout(){
		isOngoing = false;
		PrefsObject prefsObj = new PrefsObject(mContext);
		prefsObj.setRunning(false);
		save2Local();
		send2Server();
		return;
	}
	public boolean getIsDumpDone(){
		return isDumpDone;
	}
	public void isDumpDone(boolean is_done){
		isDumpDone = is_done;
	}
	
	/**
	 * When the dump is not yet marked done, waits mWaitDumpTimeOut seconds and then saves whatever
	 * is cached regardless of the flag; an empty cache saves nothing.
	 */
	public void save2Local(){
		Log.d(TAG,String.valueOf(getIsDumpDone()));
		if(getIsDumpDone()){
			Log.d(TAG,"save2Local");
			// Holding the cache lock keeps the read loop from adding or dropping lines while the
			// files are written.
			synchronized (mLogCache) {
				if(mLogCache.size()>0){
					Log.d(TAG,"save2Local2");
					saveFiles(mLogCache);
				}
			}
		}else{
			try {
				// A dump timeout of 5 sleeps 5000 ms; an interrupt only cuts the wait short, and
				// the save still follows.
				Thread.sleep(mWaitDumpTimeOut*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.d(TAG,"save2Local");
			synchronized (mLogCache) {
				if(mLogCache.size()>0){
					Log.d(TAG,"save2Local2");
					saveFiles(mLogCache);
				}
			}
		}
	}
	
	/**
	 * Sends the zip files FileUtil lists and posts a result message either way, unless the factory
	 * gives no adapter, in which case nothing is posted. On failure checkLimit runs with the temp
	 * file amount and its result is only logged.
	 */
	public void send2Server(){
		BaseCommAdapter commAdapter 
			= CommunicationFactory.getCommunicator(mConfigure.getCommDataObject().getDefaultStartup());
		if (commAdapter != null) {
			commAdapter.setmContext(mContext);
			commAdapter.setmFileAry(mFUtil.getZipFileList());
			commAdapter.setCommDataObject(mConfigure.getCommDataObject());
			if (commAdapter.send2Server()){
				Log.d(TAG,"send file ok");
				Message msg = this.getResult("Result is OK, the report was sent");
				mMainHanlder.sendMessage(msg);
			}else{
				Log.d(TAG,"send file failure");
				boolean isOverLimit = mFUtil.checkLimit(mConfigure.getTempFileAmount());
				Log.d(TAG,"do check file limit is" + String.valueOf(isOverLimit));
				Message msg = this.getResult("Result is fail, please contact support");
				mMainHanlder.sendMessage(msg);
			}
		}
	}
	
	public void startup() {
		if(mLimitSize > 0){
			Log.d(TAG,"I'm going collect log......limit size is:"+ String.valueOf(mLimitSize));
		}else{
			Log.d(TAG,"Limit Size setting error");
			return;
		}

		// Builds "logcat -v time <level>", with the configured level string passed as-is as the
		// last argument.
		List<String> cmdList = new ArrayList();
		cmdList.add("logcat");
		cmdList.add("-v");
		cmdList.add("time");
		cmdList.add(mLogLevel);

		try {
			logcatProc = Runtime.getRuntime().exec((String[])cmdList.toArray(new String[0]));
			mReader = new BufferedReader(new InputStreamReader(logcatProc
					.getInputStream()), kBytes);
			String[] m_myLogcatArgumentsArray =(String[])cmdList.toArray(new String[0]);
			  for(int i=0;i< m_myLogcatArgumentsArray.length  ; i++){
				  Log.d(TAG,m_myLogcatArgumentsArray[i]);  
			  }
			isOngoing = true;
			
			String line = "";
			int total = 0;
			
			long start = System.currentTimeMillis();
			long timeOut = mCollectTimeOut * 1000;
			// readLine blocks, so stop takes effect only after the next line arrives or the stream
			// ends.
			while ((line = mReader.readLine()) != null && isOngoing) {
				if(isOngoing){
					// total counts the characters of every line read, matched or not. With a limit
					// of 100 and 40-character lines, the third line brings total to 120, so from
					// then on each matching line drops the oldest and the cache stops growing.
					total += line.length();
					// After the timeout fires, the current line is still filtered into the cache
					// after stopByTimeout has saved and sent, and then the loop exits because
					// isOngoing is false.
					if(System.currentTimeMillis() - start > timeOut){
						Log.d(TAG, "now is timeout, stop by myself");
						stopByTimeout();
					}
					if(line.length() != 0 && filterLog(line, this.mFilterStr)){
						Log.d(TAG, "match filter");
						synchronized (mLogCache) {
							// drop the oldest line once the size limit is exceeded
							if (total > mLimitSize && !mLogCache.isEmpty()) {
								Log.d(TAG, "over size limit");
								mLogCache.remove(0);
							}
							mLogCache.add(line + "\r\n");
						}
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The logcat process is destroyed and the reader closed however the loop ends,
			// including after an IOException.
			if (logcatProc != null) {
				logcatProc.destroy();
				logcatProc = null;
			}
			if (mReader != null) {
				try {
					mReader.close();
					mReader = null;
				} catch (IOException e) {
					Log.e("Collector", "error closing stream", e);
				}
			}
		}
	}

	public void stop() {
		Log.d(TAG,"stop");
		isOngoing = false;
	}

}
