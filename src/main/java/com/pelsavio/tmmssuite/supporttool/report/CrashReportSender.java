package com.pelsavio.tmmssuite.supporttool.report;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.supporttool.bean.CTISParamsData;
import com.pelsavio.tmmssuite.supporttool.bean.CTISResultData;
import com.pelsavio.tmmssuite.supporttool.bean.CommDataObject;
import com.pelsavio.tmmssuite.supporttool.bean.FTPDataObject;
import com.pelsavio.tmmssuite.supporttool.task.CTISConnector;
import com.pelsavio.tmmssuite.supporttool.util.ConstantString;
import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;
import com.pelsavio.tmmssuite.supporttool.util.FileUtil;
import com.pelsavio.tmmssuite.supporttool.util.PrefsControl;
import com.pelsavio.tmmssuite.tracker.Tracker;

import java.io.File;

/**
 * Packs saved logs into zips and sends the waiting zips to the support server: a token is asked
 * for over SOAP, each zip is uploaded by SFTP into the folder the server names, and completion is
 * reported. The servers come from the string resources. Results are broadcast (NOTIFY_* actions
 * of ConstantString, to this app only) unless notifying is off.
 */
public class CrashReportSender {
	private static final String TAG = ConstantString.getTag(CrashReportSender.class);
	private Context mContext;
	private boolean notifyEnabled = true;
	private boolean sendOnWifi = false;

	public void setContext(Context context) {
		mContext = context;
		PrefsControl.setContext(context);
	}

	public void init(Context context) {
		setContext(context);
	}

	public void setNotifyEnabled(boolean enabled) {
		notifyEnabled = enabled;
	}

	/** When on, sending waits for Wi-Fi: on other networks nothing is sent. */
	public void setSendOnWifi(boolean onWifi) {
		sendOnWifi = onWifi;
	}

	/**
	 * Packs the logs and crash traces saved so far into a zip named with the reason.
	 */
	public File saveLogs(int reason) {
		FileUtil fileUtil = new FileUtil(mContext);
		File zip = fileUtil.compress(reason);
		fileUtil.checkLimit(PrefsControl.getTempFileAmount());
		return zip;
	}

	/**
	 * Sends the waiting zips unless CrashLogStorage has upload turned off.
	 */
	public boolean send() {
		if (!CrashLogStorage.isUploadEnabled()) {
			Log.d(TAG, "upload is off, logs stay waiting");
			return false;
		}
		return upload();
	}

	private boolean networkReady() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		return !sendOnWifi || info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private CommDataObject commData(File zip) {
		FTPDataObject ftp = new FTPDataObject();
		ftp.setIp(mContext.getString(R.string.support_tool_sftp_host));
		ftp.setPort(Integer.parseInt(mContext.getString(R.string.support_tool_sftp_port)));
		ftp.setUsername(mContext.getString(R.string.support_tool_sftp_user));
		ftp.setPassword(mContext.getString(R.string.support_tool_sftp_password));
		ftp.setUplioadFile(zip);
		CommDataObject comm = new CommDataObject();
		comm.setDefaultStartup(ConstantString.DEF_COMM_STARTUP);
		comm.setmFTPDataObject(ftp);
		return comm;
	}

	private CTISParamsData params(File zip) {
		CTISParamsData data = new CTISParamsData();
		data.setsP_EntpointIdentification(Tracker.getVID(mContext));
		data.setP_LogFileName(zip.getName());
		data.setP_LogFileLength(String.valueOf(zip.length()));
		data.setsP_OSName(ConstantString.OS_NAME);
		data.setsP_OSVersion(Build.VERSION.RELEASE);
		data.setsP_ProductName(mContext.getPackageName());
		data.setsP_ProductVersion(VersionInfo2.getFullVersion());
		data.setsP_AddtinalInfo(Build.MODEL);
		return data;
	}

	/**
	 * Sends every waiting zip now. A sent zip is deleted; the rest stay for a later try. Returns
	 * true when all were sent; the token of the last one is broadcast with the success notice.
	 */
	public boolean upload() {
		File[] zips = new FileUtil(mContext).getZipFileList();
		if (zips.length == 0) {
			notifyResult(ConstantString.NOTIFY_NO_TEMP_FILE_NEED_TO_SEND, null, ConstantString.R_FAIL);
			return false;
		}
		if (!networkReady()) {
			notifyResult(ConstantString.NOTIFY_NETWORK_NOT_AVAILABLE, null, ConstantString.R_FAIL);
			return false;
		}
		String token = null;
		for (File zip : zips) {
			CTISConnector connector = new CTISConnector();
			connector.setmContext(mContext);
			connector.setCommConfigure(commData(zip));
			CTISResultData result = connector.UploadLog2CTIS(params(zip));
			if (result == null) {
				notifyResult(ConstantString.NOTIFY_CONNECT_TO_CITS_WS_FAIL, null, ConstantString.R_FAIL);
				return false;
			}
			if (!ConstantString.CTIS_RESULT_SUCCESSFUL.equalsIgnoreCase(result.getUploadResult())) {
				notifyResult(ConstantString.NOTIFY_UPLOAD_TO_CTIS_FAIL, result.getToken(), ConstantString.R_FAIL);
				return false;
			}
			// SFTPClientImpl removes the zip once uploaded; make sure it does not go twice
			zip.delete();
			token = result.getToken();
			Log.d(TAG, "sent " + zip.getName());
		}
		notifyResult(ConstantString.NOTIFY_UPLOAD_TO_CTIS_SUCCESSFUL, token, ConstantString.R_OK);
		return true;
	}

	/**
	 * Reports failures that happen outside sending (collection errors) the same way.
	 */
	public void notifyInternalError() {
		notifyResult(ConstantString.NOTIFY_LOG_COLLECTOR_INTERNAL_ERROR, null, ConstantString.R_FAIL);
	}

	private void notifyResult(String action, String token, String result) {
		Log.d(TAG, "result " + action);
		if (!notifyEnabled) {
			return;
		}
		Intent intent = new Intent(action);
		intent.setPackage(mContext.getPackageName());
		intent.putExtra(ConstantString.CALLBACK_BUNDLE_RESULT_KEY, result);
		if (token != null) {
			intent.putExtra(ConstantString.CALLBACK_BUNDLE_TOKEN_KEY, token);
		}
		mContext.sendBroadcast(intent);
	}
}
