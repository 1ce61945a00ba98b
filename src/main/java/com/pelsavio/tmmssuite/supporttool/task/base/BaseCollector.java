/*
 * Abstract base for log collectors: it holds the settings a collector runs with, fills a caller's
 * list with device and app details, tests log lines against a case-insensitive regex, and wraps a
 * result string in a Handler Message. Settings arrive through setmConfigure and are copied into
 * the plain fields by initConfigure, so that call has to follow the setter before the getters
 * reflect the configuration. The lifecycle methods startup, stop, stopByTimeout and save2Local are
 * left to subclasses, which reach the context, handler and state flags through the accessors here.
 */
package com.pelsavio.tmmssuite.supporttool.task.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.encrypt.TmEncrypt;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.supporttool.bean.ConfigureObject;
import com.pelsavio.tmmssuite.tracker.Tracker;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseCollector {

	private Context mContext;
	private Handler mMainHanlder;
	private ConfigureObject mConfigure;
	/**
	 * Fixed at 1024 bytes per kilobyte and readable only through getkBytes; there is no setter.
	 */
	private final int kBytes = 1024;
	/**
	 * This field and mLimitSize are filled from ConfigureObject by initConfigure only when the
	 * configured value is non-zero; otherwise they keep their prior value, which is 0 on a fresh
	 * instance.
	 */
	private int mCollectTimeOut;
	private int mLimitSize;
	/**
	 * Both flags start false and change only through setDumpDone and setOngoing; nothing in this
	 * class reads them.
	 */
	private boolean isDumpDone = false;
	private boolean isOngoing = false;
	private int mWaitDumpTimeOut;
	private String mFilterStr;
	private String mLogLevel;
	private boolean isEnableLogFilter;
	private boolean mCopy2sd;
	
	public static final String GENERAL = "General";
	public static final String SIMLOCK = "SimLock";
	
	public static String TCODE_KEY = "tCode";
	public static String FNAME_KEY = "fName";

	
	
	
	/**
	 * Clears the given list and refills it with CRLF-terminated lines in this order: model, OS
	 * release, SDK level, package name, package version, PID, VID and IMSI. Airplane-mode and
	 * SIM-state lines follow only when turnOnSecretCollection is true. A null context returns at
	 * once and leaves the list untouched. Any exception thrown partway is printed and swallowed,
	 * so the list keeps whatever lines were already added.
	 */
	protected void collectBaseSysInfo(ArrayList info, boolean turnOnSecretCollection){
		Context context = getmContext();
		if(context == null){
			return;
		}
		try{
			// Holding the list's lock through both the clear and the refill stops another thread
			// that locks the same list from seeing it half cleared or half filled.
			synchronized (info) {
			if((info != null)){
					
					if((info != null) && (info.size()>0)){
						info.clear();
					}
	
					String deviceName = "Device Model = "+Build.MODEL+"\r\n";
					String androidVer = "OS version = "+Build.VERSION.RELEASE+"\r\n";
					String sdkVer  = "Android SDK = "+ Build.VERSION.SDK_INT +"\r\n";
					
					String packageName = "Package Name = "+context.getPackageName()+"\r\n";
					String packageVer     = "Package Version = "+VersionInfo2.getFullVersion()+"\r\n";
					String pid    = "PID = "+NetworkJobManager.getInstance(context).pid()+"\r\n";
					String vid = "VID = " + Tracker.getVID(context) + "\r\n";
					TelephonyManager telephonyManager = (TelephonyManager) getmContext().getSystemService(Context.TELEPHONY_SERVICE);
					String IMSI = telephonyManager.getSubscriberId();
					// Only a non-null, non-empty IMSI is passed to TmEncrypt.encryptStr, along
					// with its own length. A null IMSI is written as the text null, and an empty
					// one leaves nothing after the equals sign.
					if (IMSI != null && !IMSI.equals("")) {
	        			IMSI = TmEncrypt.encryptStr(IMSI, IMSI.length());
	        		}
	        		IMSI = "IMSI = " + IMSI + "\r\n";				
					
					info.add(deviceName);
					info.add(androidVer);
					info.add(sdkVer);
					info.add(packageName);
					info.add(packageVer);
					info.add(pid);
					info.add(vid);
					info.add(IMSI);

					//get Network status
					String netWorkStatus = null;
					// The default of -1 covers a device where the setting is absent, which gives
					// three outcomes: 1 yields true, -1 yields false (not defined), and any other
					// value, such as 0, yields plain false.
					int airplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, -1);
	        		if (airplaneMode == 1) {
	        			netWorkStatus = "Is Air plane Mode on = true";
	        		} else if (airplaneMode == -1) {
	        			netWorkStatus = "Is Air plane Mode on = false (not defined)";
	        		} else {
	        			netWorkStatus = "Is Air plane Mode on = false";
	        		}

	        		
	        		String simState = null;
	        		// Each known SIM state is written out by its constant name. Any other value
	        		// leaves only the label with nothing after it.
	        		switch(telephonyManager.getSimState()) {
	        		case TelephonyManager.SIM_STATE_ABSENT:
	        			simState =  "SIM card state = "+"TelephonyManager.SIM_STATE_ABSENT";
	        			break;
	        		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
	        			simState =  "SIM card state = "+"TelephonyManager.SIM_STATE_NETWORK_LOCKED";
	        			break;
	        		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
	        			simState =  "SIM card state = "+"TelephonyManager.SIM_STATE_PIN_REQUIRED";
	        			break;
	        		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
	        			simState =  "SIM card state = "+"TelephonyManager.SIM_STATE_PUK_REQUIRED";
	        			break;	        			
	        		case TelephonyManager.SIM_STATE_READY:
	        			simState =  "SIM card state = "+"TelephonyManager.SIM_STATE_READY";
	        			break;
	        		case TelephonyManager.SIM_STATE_UNKNOWN:
	        			simState =  "SIM card state = "+"TelephonyManager.SIM_STATE_UNKNOWN";
		        		break;
	        		default:
	        			simState =  "SIM card state = ";
		        		break;
	        		}
	        		// These two lines are passed through TmEncrypt.encryptStr, and their CRLF is
	        		// appended only afterwards, so the line break is kept outside the encrypted
	        		// text.
	        		if (turnOnSecretCollection) {
		        		netWorkStatus = TmEncrypt.encryptStr(netWorkStatus, netWorkStatus.length());
		        		info.add(netWorkStatus + "\r\n");
		        		simState = TmEncrypt.encryptStr(simState, simState.length());
		        		info.add(simState + "\r\n");
	        		}
					
				}
			  }
			} catch(Exception e ){
				e.printStackTrace();
			}
	}

	/**
	 * filter string from orgiString by filterStr and create pattern object
	 * 
	 * @param orgiString
	 * @param filterStr
	 * @return boolean
	 */
	public boolean filterLog(String orgiString, String filterStr) {
		boolean result = false;

		// The pattern is compiled on every call with CASE_INSENSITIVE, and find() accepts a match
		// anywhere in the line, so filter tmms accepts D/TMMS: start. An invalid pattern makes
		// Pattern.compile throw PatternSyntaxException, which is not caught here.
		Pattern pattern = Pattern.compile(filterStr, Pattern.CASE_INSENSITIVE);
		if (pattern != null) {
			Matcher matcher = pattern.matcher(orgiString);
			if (matcher != null && matcher.find()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * @param returnString
	 * @return Message
	 */
	public Message getResult(String returnString, int what){
		// Message.obtain reuses a pooled message instead of allocating one. The string goes into
		// the data Bundle under RESULT, the same text as ConstantString.RESULT_KEY, and what
		// carries the caller's code.
		Message msg = Message.obtain();
		Bundle bd = new Bundle();
		bd.putString("RESULT", returnString);
		msg.setData(bd);
		msg.what = what;
		return msg;
	}

	

	
	
	/**
	 * These are lifecycle hooks that each concrete collector supplies; nothing in this class calls
	 * them.
	 */
	public abstract void startup();
	
	public abstract void stop();
	
	public abstract void stopByTimeout();
	
	public abstract void save2Local(int reason);


	/**
	 * @return the mContext
	 */
	public Context getmContext() {
		return mContext;
	}

	/**
	 * @param mContext the mContext to set
	 */
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * @return the mMainHanlder
	 */
	public Handler getmMainHanlder() {
		return mMainHanlder;
	}

	/**
	 * @param mMainHanlder the mMainHanlder to set
	 */
	public void setmMainHanlder(Handler mMainHanlder) {
		this.mMainHanlder = mMainHanlder;
	}
	
	
	/**
	 * @return the mConfigure
	 */
	public ConfigureObject getmConfigure() {
		return mConfigure;
	}

	/**
	 * @param mConfigure the mConfigure to set
	 */
	public void setmConfigure(ConfigureObject mConfigure) {
		this.mConfigure = mConfigure;
	}
	
	

	public int getkBytes() {
		return kBytes;
	}

	/**
	 * @return the mCollectTimeOut
	 */
	public int getmCollectTimeOut() {
		return mCollectTimeOut;
	}

	/**
	 * @param mCollectTimeOut the mCollectTimeOut to set
	 */
	public void setmCollectTimeOut(int mCollectTimeOut) {
		this.mCollectTimeOut = mCollectTimeOut;
	}


	/**
	 * @return the mLimitSize
	 */
	public int getmLimitSize() {
		return mLimitSize;
	}

	/**
	 * @param mLimitSize the mLimitSize to set
	 */
	public void setmLimitSize(int mLimitSize) {
		this.mLimitSize = mLimitSize;
	}

	/**
	 * @return the isDumpDone
	 */
	public boolean isDumpDone() {
		return isDumpDone;
	}

	/**
	 * @param isDumpDone the isDumpDone to set
	 */
	public void setDumpDone(boolean isDumpDone) {
		this.isDumpDone = isDumpDone;
	}

	/**
	 * @return the isOngoing
	 */
	public boolean isOngoing() {
		return isOngoing;
	}

	/**
	 * @param isOngoing the isOngoing to set
	 */
	public void setOngoing(boolean isOngoing) {
		this.isOngoing = isOngoing;
	}

	/**
	 * @return the mWaitDumpTimeOut
	 */
	public int getmWaitDumpTimeOut() {
		return mWaitDumpTimeOut;
	}

	/**
	 * @param mWaitDumpTimeOut the mWaitDumpTimeOut to set
	 */
	public void setmWaitDumpTimeOut(int mWaitDumpTimeOut) {
		this.mWaitDumpTimeOut = mWaitDumpTimeOut;
	}

	/**
	 * @return the mFilterStr
	 */
	public String getmFilterStr() {
		return mFilterStr;
	}

	/**
	 * @param mFilterStr the mFilterStr to set
	 */
	public void setmFilterStr(String mFilterStr) {
		this.mFilterStr = mFilterStr;
	}

	/**
	 * @return the mLogLevel
	 */
	public String getmLogLevel() {
		return mLogLevel;
	}

	/**
	 * @param mLogLevel the mLogLevel to set
	 */
	public void setmLogLevel(String mLogLevel) {
		this.mLogLevel = mLogLevel;
	}

	/**
	 * @return the isEnableLogFilter
	 */
	public boolean isEnableLogFilter() {
		return isEnableLogFilter;
	}

	/**
	 * @param isEnableLogFilter the isEnableLogFilter to set
	 */
	public void setEnableLogFilter(boolean isEnableLogFilter) {
		this.isEnableLogFilter = isEnableLogFilter;
	}

	/**
	 * @return the mCopy2sd
	 */
	public boolean ismCopy2sd() {
		return mCopy2sd;
	}

	/**
	 * @param mCopy2sd the mCopy2sd to set
	 */
	public void setmCopy2sd(boolean mCopy2sd) {
		this.mCopy2sd = mCopy2sd;
	}
	
	/**
	 * The timeout, size limit, filter and level are copied only when they are non-zero or
	 * non-null, so a zero or missing value keeps the earlier setting, while the two booleans are
	 * always overwritten. With no configuration set, nothing changes. For example, a collect
	 * timeout of 0 and a size limit of 512 leave mCollectTimeOut as it was and set mLimitSize to
	 * 512.
	 */
	public void initConfigure(){
		ConfigureObject obj = getmConfigure();
		if(obj != null){
				if(obj.getCollectTimeout() != 0){
					setmCollectTimeOut(obj.getCollectTimeout());
				}
			
				if(obj.getcSizeLimit() != 0){
					setmLimitSize(obj.getcSizeLimit());
				}
				
				if(obj.getDefaultLogFilter() != null){
					setmFilterStr(obj.getDefaultLogFilter());
				}
				
				if(obj.getDefaultLogLevel() != null){
					setmLogLevel(obj.getDefaultLogLevel());
				}
				
				setEnableLogFilter(obj.isEnableLogFilter());
				setmCopy2sd(obj.isCopy2sd());
		}
	}

}
