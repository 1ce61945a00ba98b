/*
 * Uploads a log to the support service in three web-service steps around one file transfer.
 * UploadLog2CTIS first asks GetSupportTokenWithoutGuid for a token and GUID. It then reports the
 * log's start through ProductLogToStartWithoutGuid and sends the files through a communication
 * adapter into a server folder named after the GUID. Last, it reports completion with
 * ProductLogToCompleteWithoutGuid. Each web call builds a fresh KSOAPHelper on mContext, so
 * setmContext and setCommConfigure must be called before UploadLog2CTIS. Every method catches its
 * own exceptions and returns null, an empty string or a partial result instead of throwing.
 */
package com.pelsavio.tmmssuite.supporttool.task;

import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.supporttool.bean.CTISParamsData;
import com.pelsavio.tmmssuite.supporttool.bean.CTISResultData;
import com.pelsavio.tmmssuite.supporttool.bean.CommDataObject;
import com.pelsavio.tmmssuite.supporttool.comm.adapter.BaseCommAdapter;
import com.pelsavio.tmmssuite.supporttool.comm.impl.CommunicationFactory;
import com.pelsavio.tmmssuite.supporttool.util.ConstantString;
import com.pelsavio.tmmssuite.supporttool.util.KSOAPHelper;
import com.pelsavio.tmmssuite.supporttool.util.LogUtil;
import com.pelsavio.tmmssuite.supporttool.util.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CTISConnector {
	private CommDataObject mCommConfigure;
	private Context mContext;
	/**
	 * Formats timestamps as four-digit year/month/day followed by 24-hour hours:minutes:seconds;
	 * getNowTime uses it for the upload start and completion times.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private final String TAG = ConstantString.getTag(CTISConnector.class);
	
	public static final String TAG_LOG_TO_START = "<ProductLogToStartWithoutGuidResult>";
	public static final String TAG_LOG_TO_START_FIN = "</ProductLogToStartWithoutGuidResult>";
	public static final String TAG_LOG_TO_COMPLETE = "<ProductLogToCompleteWithoutGuidResult>";
	public static final String TAG_LOG_TO_COMPLETE_FIN = "</ProductLogToCompleteWithoutGuidResult>";
	
	public static final String TAG_GUID = "GUID";
	public static final String TAG_GUID_FIN = "</GUID>";
	public static final String TAG_TOKEN = "Token";
	public static final String TAG_TOKEN_FIN = "</Token>";
	
	public static final String sP_EntpointIdentification = "sP_EntpointIdentification";
	public static final String P_LogFileName = "P_LogFileName";
	public static final String P_LogFileLength = "P_LogFileLength";
	public static final String Upload_Datetime_start = "Upload_Datetime_start";
	public static final String sP_OSName = "sP_OSName";
	public static final String sP_OSVersion = "sP_OSVersion";
	public static final String sP_ProductName = "sP_ProductName";
	public static final String sP_ProductVersion = "sP_ProductVersion";
	public static final String sP_AddtinalInfo = "sP_AddtinalInfo";
	public static final String P_CompleteIndex = "P_CompleteIndex";
	public static final String Upload_Datetime_Completed = "Upload_Datetime_Completed";
	
	private String getNowTime(){
		return formatter.format(new Date());
	}
	
	/**
	 * Calls GetSupportTokenWithoutGuid with the endpoint id, product name and version. Returns a
	 * CTISResultData holding token and GUID, or null if the call throws, if the reply fails the
	 * chkStringValue test, or if either parsed part fails it.
	 */
	public CTISResultData CTIS_GetSupportTokenWithoutGuid(String sP_EntpointIdentification, String sP_ProductName, String sP_ProductVersion){
		LogUtil.writeLog( TAG, "CTIS_GetSupportTokenWithoutGuid..." );
		CTISResultData _CTISResultData = null;
		try{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(CTISConnector.sP_EntpointIdentification, sP_EntpointIdentification);
			params.put(CTISConnector.sP_ProductName, sP_ProductName);
			params.put(CTISConnector.sP_ProductVersion, sP_ProductVersion);
			KSOAPHelper _KSOAPHelper = new KSOAPHelper( mContext );
			String result= _KSOAPHelper.invokeWebService( "GetSupportTokenWithoutGuid", params);
			LogUtil.writeLog( TAG, "result: " + result);
	
			String _token = "";
			String _guid = "";
			
			if(!StringUtil.chkStringValue(result)){
				// result is "token,guid"
				String[] _a = result.split(",");
				// The reply is split on commas, so "abc,def" gives token "abc" and GUID "def" and
				// any third piece is ignored; a reply without a comma ends in the catch below, so
				// null is returned.
				if(_a!=null && _a.length > 0){
					_token = _a[0]; 
					_guid = _a[1]; 
				}
				if(!StringUtil.chkStringValue(_token) && !StringUtil.chkStringValue(_guid)){
					_CTISResultData = new CTISResultData();
					_CTISResultData.setGuid(_guid);
					_CTISResultData.setToken(_token);
				}
			}
		}catch( Exception ex ){
			ex.printStackTrace();
		}
		return _CTISResultData;
	}
	
	/**
	 * Reports the start of a log upload and returns the service's raw reply, or an empty string if
	 * the call throws; UploadLog2CTIS later passes this reply back as P_CompleteIndex.
	 */
	public String CTIS_ProductLogToStartWithoutGuid(String sP_EntpointIdentification,
			String P_LogFileName,
			String P_LogFileLength,
			String Upload_Datetime_start,
			String sP_OSName,
			String sP_OSVersion,
			String sP_ProductName,
			String sP_ProductVersion,
			String sP_AddtinalInfo){
		LogUtil.writeLog( TAG, "CTIS_ProductLogToStartWithoutGuid..." );
		String _result = "";
		try{
			// LinkedHashMap keeps the nine parameters in the order they are put, and that is the
			// order handed to invokeWebService.
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put(CTISConnector.sP_EntpointIdentification, sP_EntpointIdentification);
			params.put(CTISConnector.P_LogFileName, P_LogFileName);
			params.put(CTISConnector.P_LogFileLength, P_LogFileLength);
			params.put(CTISConnector.Upload_Datetime_start, Upload_Datetime_start);
			params.put(CTISConnector.sP_OSName, sP_OSName);
			params.put(CTISConnector.sP_OSVersion, sP_OSVersion);
			params.put(CTISConnector.sP_ProductName, sP_ProductName);
			params.put(CTISConnector.sP_ProductVersion, sP_ProductVersion);
			params.put(CTISConnector.sP_AddtinalInfo, sP_AddtinalInfo);
			KSOAPHelper _KSOAPHelper = new KSOAPHelper( mContext );
			_result = _KSOAPHelper.invokeWebService( "ProductLogToStartWithoutGuid", params);
		}catch( Exception ex ){
			ex.printStackTrace();
		}
		return _result;
	}
	
	/**
	 * Reports that the upload finished, sending the index string returned by the start call, and
	 * returns the raw reply or an empty string if the call throws.
	 */
	public String ProductLogToCompleteWithoutGuid(String sP_EntpointIdentification,
			String P_CompleteIndex,
			String Upload_Datetime_Completed,
			String sP_ProductName,
			String sP_ProductVersion){
		
		LogUtil.writeLog( TAG, "ProductLogToCompleteWithoutGuid..." );
		String _result = "";
		try{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(CTISConnector.sP_EntpointIdentification, sP_EntpointIdentification);
			params.put(CTISConnector.P_CompleteIndex, P_CompleteIndex);
			params.put(CTISConnector.Upload_Datetime_Completed, Upload_Datetime_Completed);
			params.put(CTISConnector.sP_ProductName, sP_ProductName);
			params.put(CTISConnector.sP_ProductVersion, sP_ProductVersion);
			KSOAPHelper _KSOAPHelper = new KSOAPHelper( mContext );
			_result = _KSOAPHelper.invokeWebService( "ProductLogToCompleteWithoutGuid", params);
		}catch( Exception ex ){
			ex.printStackTrace();
		}
		return _result;
	}
	
	/**
	 * Runs the full upload and returns the token/GUID result, which is null when the token step
	 * fails; its upload result is filled in only after the file transfer succeeds and the
	 * completion call has run.
	 */
	public CTISResultData UploadLog2CTIS(CTISParamsData mCTISParamsData){
		CTISResultData _CTISResultData = null;
		try{
			// The start time is stamped on the caller's params object before any call, so it is
			// set even when later steps fail.
			mCTISParamsData.setUpload_Datetime_start(getNowTime());
			_CTISResultData = CTIS_GetSupportTokenWithoutGuid(mCTISParamsData.getsP_EntpointIdentification(), 
					mCTISParamsData.getsP_ProductName(), 
					mCTISParamsData.getsP_ProductVersion());
			
			if(_CTISResultData!=null){
				String _result = CTIS_ProductLogToStartWithoutGuid(mCTISParamsData.getsP_EntpointIdentification(), 
						mCTISParamsData.getP_LogFileName(), 
						mCTISParamsData.getP_LogFileLength(), 
						mCTISParamsData.getUpload_Datetime_start(), 
						mCTISParamsData.getsP_OSName(), 
						mCTISParamsData.getsP_OSVersion(), 
						mCTISParamsData.getsP_ProductName(), 
						mCTISParamsData.getsP_ProductVersion(), 
						mCTISParamsData.getsP_AddtinalInfo());
				// The transfer happens only when the start reply passes the chkStringValue test;
				// otherwise the token result is returned without an upload result.
				if(!StringUtil.chkStringValue(_result )){
					BaseCommAdapter commAdapter = CommunicationFactory.getCommunicator(mCommConfigure.getDefaultStartup());
					if (commAdapter != null) {
						String l_LogPath = _CTISResultData.getGuid();
						// Files go into a server folder named after the GUID; this changes the
						// shared mCommConfigure, so the folder stays set for later uses of that
						// object.
						mCommConfigure.getmFTPDataObject().setDefaultFolder(l_LogPath);
						commAdapter.setCommDataObject(mCommConfigure);
						if (commAdapter.send2Server()){
							Log.d(TAG,"upload successsul");
							mCTISParamsData.setUpload_Datetime_Completed(getNowTime());
							// The start reply is passed as P_CompleteIndex, tying completion to
							// the start call, and the completion reply replaces _result.
							_result = ProductLogToCompleteWithoutGuid(mCTISParamsData.getsP_EntpointIdentification(), 
									_result, 
									mCTISParamsData.getUpload_Datetime_Completed(), 
									mCTISParamsData.getsP_ProductName(), 
									mCTISParamsData.getsP_ProductVersion());
							_CTISResultData.setUploadResult(_result);
						}else{
							// After a failed transfer no completion call is made and uploadResult
							// is left unset.
							Log.d(TAG,"upload failed");
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return _CTISResultData;
	}
	
	public Context getmContext() {
		return mContext;
	}

	
	/**
	 * Supplies the adapter choice and FTP settings that UploadLog2CTIS reads; it must be set
	 * before an upload.
	 */
	public void setCommConfigure(CommDataObject mCommConfigure) {
		this.mCommConfigure = mCommConfigure;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	
}
