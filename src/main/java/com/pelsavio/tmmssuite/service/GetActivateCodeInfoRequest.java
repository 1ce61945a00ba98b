/*
 * Looks up details of an activation code for the signed-in account without applying it.
 * genRequestString requires a stored auth key and hashed account, then sends them with device and
 * app identifiers and the code. On a "0" reply, processResponseBody builds an ActivateCodeInfo
 * holding whether the code is used, whether it is over seat, its account and its type. It passes
 * that to onSuccess and deletes the job. Error codes other than 95000507 are thrown as
 * ServiceErrorException.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.service.NetworkJobManager.ActivateCodeInfo;
import com.pelsavio.tmmssuite.service.ProtocolJsonParser.GetActivateCodeInfoResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class GetActivateCodeInfoRequest extends UniAPI{
	public static final String TAG = ServiceConfig.makeLogTag(GetActivateCodeInfoRequest.class);
	private String activateCode = null;
	
	public GetActivateCodeInfoRequest(Boolean isRetryWhenPossible, String activateCode, String jobID) {
		// As in the other UniAPI jobs here, the second flag is the negation of the retry flag.
		super(isRetryWhenPossible, !isRetryWhenPossible, true,
                "com.pelsavio.tmmssuite.start.GetActivateCodeInfoRequest",
                "com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.succ",
                "com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "GetActivateCodeInfo",
                jobID);
		this.activateCode = activateCode;
	}

	@Override
  protected String genRequestString() throws ServiceErrorException, JSONException {
    String authKey = serviceDelegate.prefHelper.authKey();
    String hashedAccount = serviceDelegate.prefHelper.hashedAccount();
    // If either the auth key or the hashed account is empty, the job stops with error 1010 before
    // the request is built.
    if (authKey.equals("") || hashedAccount.equals("")) {
        Log.e(TAG, "No authKey or accountID to get activate code info!");
        throw new ServiceErrorException(1010);
    }
   
    // Unlike ExtendLicenseByAKRequest, no Locale or Model is sent, and ensureRealAccountMode is
    // not called.
    Map<String, String> properties = new HashMap<String, String>();

    properties.put("AuthKey", authKey);
    properties.put("AccountID", hashedAccount);
    properties.put("PID", serviceDelegate.prefHelper.pid());
    properties.put("VID", ServiceConfig.getVID(serviceDelegate));
    properties.put("UniqueID", serviceDelegate.prefHelper.uid());
    properties.put("APPVER", VersionInfo2.getFullVersion());
    properties.put("ActivateCode", activateCode);
    properties.put("IAPAccount",getGoogleAccount());
    String reqString = ProtocolJsonParser.genRequest(getClass(), properties);
    Log.d(TAG, "Get Activate Code Info request is sending!");
    return reqString;
	}

	@Override
	protected String processResponseBody(String responseBodyStr)
		throws ResponseDecodingException, ServiceErrorException {
		GetActivateCodeInfoResponse getActivateCodeInfoResponse =
				ProtocolJsonParser.parseResponse(GetActivateCodeInfoResponse.class, responseBodyStr);

		String responseCode = getActivateCodeInfoResponse.responseCode;
		// The whole parsed response is logged through toString before the code is checked.
		Log.d(TAG, "Get Activate Code Info response " + getActivateCodeInfoResponse.toString());
		if (responseCode.equals("0")){
		  ActivateCodeInfo activateCodeInfo = new ActivateCodeInfo(
		      getActivateCodeInfoResponse.IsUsed,
		      getActivateCodeInfoResponse.IsOverSeat,
		      getActivateCodeInfoResponse.ActivateCodeAccount,
		      getActivateCodeInfoResponse.ActivateCodeType);
        JobResult jobResult = new JobResult();
        jobResult.result = activateCodeInfo;
        onSuccess(jobResult);
        
        // The job is deleted only after onSuccess has been called; on the error path it stays in
        // the job store.
        serviceDelegate.jobStore.deleteJob(jobID);
        Log.d(TAG, "finished Get Activate Code Info");
    } else {
        Log.e(TAG, "Get Activate Code Info error! " + responseCode + " " +
                getActivateCodeInfoResponse.responseError);
        // "95000507" is logged and returned with no exception, and any other numeric code, for
        // example "1010", is thrown. A non-numeric code makes parseInt throw
        // NumberFormatException.
        int errorCode = Integer.parseInt(responseCode);
        // error 95000507 is not rethrown
        if (errorCode != 95000507) {
            throw new ServiceErrorException(errorCode);
        }
    } 
    return responseCode;
	}

}
