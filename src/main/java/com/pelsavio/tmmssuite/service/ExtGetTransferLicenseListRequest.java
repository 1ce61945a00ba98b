/*
 * Fetches the licenses that can be transferred to this device for the signed-in account.
 * genRequestString reads the stored auth key and hashed account ID and stops with error 1010 when
 * either is empty; otherwise it adds device and app details and the GK value. processResponseBody
 * joins the two device-info arrays in the reply into one result, passes it to onSuccess and
 * deletes the job from the job store. Error 95000507 is returned as a code, and any other non-zero
 * code is thrown as a ServiceErrorException.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.tmmssuite.info.version.VersionInfo2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ExtGetTransferLicenseListRequest extends UniAPI {
    /**
     * Stays "" when the caller passes null or an empty string, so the GK argument is never null.
     */
    private String mGK = "";

	public static final String TAG = ServiceConfig.makeLogTag(ExtGetTransferLicenseListRequest.class);

    public ExtGetTransferLicenseListRequest(Boolean isSync, String GK, String requestTag) {
		super(isSync, !isSync, true,
				"com.pelsavio.tmmssuite.start.ExtGetTransferLicenseListRequest",
				"com.pelsavio.tmmssuite.ExtGetTransferLicenseListRequest.succ",
				"com.pelsavio.tmmssuite.ExtGetTransferLicenseListRequest.erro",
				ServiceConfig.HTTP_UNI_URL + "ExtGetTransferLicenseList", requestTag);
        if(!TextUtils.isEmpty(GK)) {
            mGK = GK;
        }
	}

	@Override
	protected String genRequestString() throws ServiceErrorException,
			JSONException {
		String authKey = serviceDelegate.prefHelper.authKey();
		String hashedAccount = serviceDelegate.prefHelper.hashedAccount();
		// This check runs before any argument is built, so a missing key stops the job with code
		// 1010 and no request is sent.
		if (TextUtils.isEmpty(authKey) || TextUtils.isEmpty(hashedAccount)) {
			Log.e(TAG, "No authKey or accountID to ExtGetTransferLicenseListRequest!");
			ServiceErrorException obj = new ServiceErrorException(1010);
			throw obj;
		}

		Map<String, Object> args = new HashMap<String, Object>();
		args.put("AccountID", hashedAccount);
		args.put("AuthKey", authKey);
		args.put("PID", serviceDelegate.prefHelper.pid());
		args.put("VID", ServiceConfig.getVID(serviceDelegate));
		args.put("Locale", serviceDelegate.prefHelper.locale());
		args.put("UniqueID", serviceDelegate.prefHelper.uid());
		args.put("Model", serviceDelegate.prefHelper.model());
		args.put("APPVER", VersionInfo2.getFullVersion());
		args.put("IAPAccount", getGoogleAccount());
        args.put("GK", mGK);
		String requestText = ProtocolJsonParser.genRequest(getClass(), args);
		Log.d(TAG, "ExtGetTransferLicenseListRequest is send!");
		return requestText;
	}

	@Override
	protected String processResponseBody(String responseContent)
			throws ResponseDecodingException, ServiceErrorException {
		Log.d(TAG, "ExtGetTransferLicenseList response is " + responseContent);
		ProtocolJsonParser.ExtGetTransferLicenseListResponse response = (ProtocolJsonParser.ExtGetTransferLicenseListResponse) ProtocolJsonParser
				.parseResponse(ProtocolJsonParser.ExtGetTransferLicenseListResponse.class,
						responseContent);
		Log.d(TAG, "ExtGetTransferLicenseList response is " + response.toString());
		String errorCode = response.responseCode;
		Log.d(TAG, response.toString());
		if (errorCode.equals("0")) {

			JobResult serialResult = new JobResult();

			// The branches choose the result. When both lists are null or empty, the result is the
			// TMMS field as it is, either null or an empty array. When only one list is empty, the
			// result is the other list unchanged. When both lists have entries, they are joined.
			if((response.ExtTiDeviceInfoList == null || response.ExtTiDeviceInfoList.length == 0) &&
					(response.ExtTMMSDeviceInfoList == null || response.ExtTMMSDeviceInfoList.length == 0)) {
				serialResult.result = response.ExtTMMSDeviceInfoList;
			} else if(response.ExtTMMSDeviceInfoList == null || response.ExtTMMSDeviceInfoList.length == 0) {
				serialResult.result = response.ExtTiDeviceInfoList;
			} else if(response.ExtTiDeviceInfoList == null || response.ExtTiDeviceInfoList.length == 0) {
				serialResult.result = response.ExtTMMSDeviceInfoList;
			} else if(response.ExtTMMSDeviceInfoList.length > 0 && response.ExtTiDeviceInfoList.length > 0) {
				// TMMS entries come first, then Ti entries: with 2 TMMS and 3 Ti entries the new
				// array has length 5, with TMMS at indexes 0–1 and Ti at 2–4.
				serialResult.result = new TransferableDeviceInfo[
										response.ExtTMMSDeviceInfoList.length + response.ExtTiDeviceInfoList.length];


				System.arraycopy(response.ExtTMMSDeviceInfoList, 0, serialResult.result, 0, response.ExtTMMSDeviceInfoList.length);
				System.arraycopy(response.ExtTiDeviceInfoList, 0, serialResult.result, response.ExtTMMSDeviceInfoList.length,
						response.ExtTiDeviceInfoList.length);
			} else {
				serialResult.result = null;
			}
			// The cast expects an array or null, and Arrays.toString prints "null" for null.
			Log.e(TAG, "serialResult.result: " + Arrays.toString((Object[])serialResult.result));
			onSuccess(serialResult);
			// The job is removed only on success, after listeners have been notified.
			serviceDelegate.jobStore.deleteJob(jobID);
			Log.d(TAG, "finished ExtGetTransferLicenseListRequest");
			return errorCode;
		} else {
			Log.e(TAG, "ExtGetTransferLicenseListRequest error! " + errorCode + " "
					+ response.responseError);

			int errCode = Integer.parseInt(errorCode);
			switch (errCode) {
				// Error 95000507 is not thrown: the method returns the code without calling
				// onSuccess or deleting the job.
				case 95000507:
					break;
				default:
					ServiceErrorException obj = new ServiceErrorException(errCode);
					throw obj;
			}
			return errorCode;
		}

	}
}
