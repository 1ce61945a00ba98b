/*
 * Transfers a license to this device, using the details of one entry from the transferable list.
 * The constructor packs the seven transferee fields into a TransferableDeviceInfo.
 * genRequestString requires the stored auth key and hashed account ID, adds device and app
 * details, and sends the transferee fields under a TransfereeInfo_ prefix. On success,
 * processResponseBody updates the stored license status, account ID and super key, handles a PID
 * or VID change, and replaces the auth key when the reply contains one. It then starts a new
 * license fetch, reports the license information and deletes the job.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ExtTransferLicenseRequest extends UniAPI {
	public static final String TAG = ServiceConfig.makeLogTag(ExtGetTransferLicenseListRequest.class);
	private TransferableDeviceInfo mTransferableDeviceInfo;

	public ExtTransferLicenseRequest(Boolean isSync, String part_UniqueID, String part_SN,
			String part_LicenseGUID, String part_PID, String part_VID,
			String part_TransferType, String part_SalesItemSubID, String requestTag) {
		super(isSync, !isSync, true, "com.pelsavio.tmmssuite.start.ExtTransferLicenseRequest",
				"com.pelsavio.tmmssuite.ExtTransferLicenseRequest.succ",
				"com.pelsavio.tmmssuite.ExtTransferLicenseRequest.erro",
				ServiceConfig.HTTP_UNI_URL + "ExtTransferLicense", requestTag);
		// This object only carries the request data, and the SN argument is stored in its Serial
		// field.
		mTransferableDeviceInfo = new TransferableDeviceInfo();
		mTransferableDeviceInfo.UniqueID = part_UniqueID;
		mTransferableDeviceInfo.Serial = part_SN;
		mTransferableDeviceInfo.LicenseGUID = part_LicenseGUID;
		mTransferableDeviceInfo.PID = part_PID;
		mTransferableDeviceInfo.VID = part_VID;
		mTransferableDeviceInfo.TransferType = part_TransferType;
		mTransferableDeviceInfo.SalesItemSubID = part_SalesItemSubID;
	}

	@Override
	protected String genRequestString() throws ServiceErrorException,
			JSONException {
		String authKey = serviceDelegate.prefHelper.authKey();
		String hashedAccount = serviceDelegate.prefHelper.hashedAccount();
		// An empty auth key or account ID stops the job with code 1010 before any argument is
		// built.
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
		if(mTransferableDeviceInfo != null) {
    		// Each transferee field is sent under its own key, for example TransfereeInfo_SN
    		// holding the Serial value, and null fields are still put into the map.
    		args.put("TransfereeInfo_" +
    				"UniqueID", mTransferableDeviceInfo.UniqueID);
    		args.put("TransfereeInfo_" +
    				"SN", mTransferableDeviceInfo.Serial);
    		args.put("TransfereeInfo_" +
    				"LicenseGUID", mTransferableDeviceInfo.LicenseGUID);
    		args.put("TransfereeInfo_" +
    				"PID", mTransferableDeviceInfo.PID);
    		args.put("TransfereeInfo_" +
    				"VID", mTransferableDeviceInfo.VID);
    		args.put("TransfereeInfo_" +
    				"TransferType", mTransferableDeviceInfo.TransferType);
    		args.put("TransfereeInfo_" +
    				"SalesItemSubID", mTransferableDeviceInfo.SalesItemSubID);
    	}
		String requestText = ProtocolJsonParser.genRequest(getClass(), args);
		Log.d(TAG, "ExtTransferLicenseRequest is send!");
		return requestText;
	}

	@Override
	protected String processResponseBody(String responseContent)
			throws ResponseDecodingException, ServiceErrorException {
		Log.d(TAG, "ExtTransferLicense response is " + responseContent);
		ProtocolJsonParser.ExtTransferLicenseResponse response = (ProtocolJsonParser.ExtTransferLicenseResponse) ProtocolJsonParser
				.parseResponse(ProtocolJsonParser.ExtTransferLicenseResponse.class, responseContent);
		Log.d(TAG, "ExtTransferLicense response is " + response.toString());
		String errorCode = response.responseCode;
		Log.d(TAG, response.toString());

		if (errorCode.equals("0")) {
			Context context = serviceDelegate.getApplicationContext();
	        NetworkJobManager njm = NetworkJobManager.getInstance(context);

			// Every successful transfer sets the stored license status to "0", and the type,
			// expiry date and auto-renew values come from the reply.
			String licenseStatus = "0";
			NetworkJobManager.LicenseInformation licenseInfor = new NetworkJobManager.LicenseInformation(
					licenseStatus, response.BizType, response.ExpireDate, response.AutoRenew);
			serviceDelegate.prefHelper.setLicenseStatus(licenseInfor);
			serviceDelegate.prefHelper.setHashedAccount(response.AccountID);
			njm.setSuperKey(response.SuperKey);

			String newPid = response.UpdatedPID;
			String newVid = response.UpdatedVID;
			// The old PID is read before any change is applied, so the check below compares
			// against the value from before this transfer.
			String oldPid = njm.pid();

			//check is Pid change or not
	        if ( ServiceUtil.pidOrVidChange(oldPid, AnalyticsTracker.getPid(context), newPid, newVid) )
	        {

				// Entered when ServiceUtil reports a change between the old PIDs and the new PID
				// or VID, and pidChanges tells the handler whether the PID itself differs.
				boolean pidChanges = ServiceUtil.pidChange(oldPid, newPid);
				ServiceUtil.onPidOrVidChange(newPid, newVid, njm, context, pidChanges);
	        }

	        // When the reply has no auth key or an empty one, the current key is kept.
	        if (!TextUtils.isEmpty(response.AuthKey)) {
			    //update device auth key
			    njm.updateAuthKey(response.AuthKey);
			}

			// This fetch starts only after the keys and IDs above are stored.
			njm.startGetLicense(true);

			JobResult serialResult = new JobResult();
			// Callers receive the same LicenseInformation object that was written to preferences.
			serialResult.result = licenseInfor;
			onSuccess(serialResult);
			serviceDelegate.jobStore.deleteJob(jobID);
			Log.d(TAG, "finished ExtTransferLicenseRequest");
			return errorCode;
		} else {
			Log.e(TAG, "ExtTransferLicenseRequest error! " + errorCode + " "
					+ response.responseError);

			int errCode = Integer.parseInt(errorCode);
			switch (errCode) {
			// Code 95000507 returns the code without calling onSuccess, without deleting the job
			// and without throwing.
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
