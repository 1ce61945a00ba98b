/*
 * Builds the RetrieveSuperKey request and handles its reply, on top of the UniAPI base class.
 * genRequestString assembles the body from the stored auth key, the client credentials passed to
 * the constructor and device and account details. processResponseBody parses the reply. On code
 * "0" it saves the super key to preferences, reports it as the job result and deletes the job;
 * other codes are handled by the error switch.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.settings2.AccountBinder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RetrieveSuperKeyRequest extends UniAPI
{   
    public static final String TAG = ServiceConfig.makeLogTag(RetrieveSuperKeyRequest.class);
    private String mClientID;
    private String mClientToken;
    
    /**
     * The flag is passed unchanged as the first base argument and negated as the second. The
     * action strings and endpoint tie this job to its start, success and error broadcasts.
     */
    public RetrieveSuperKeyRequest(Boolean allowSilentFailure, String ClientID, String ClientToken, String jobID)
    {
        super(allowSilentFailure,
        	!allowSilentFailure,true,
            "com.pelsavio.tmmssuite.start.RetrieveSuperKeyRequest",
            "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ",
            "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro",
            ServiceConfig.HTTP_UNI_URL + "RetrieveSuperKey",
            jobID);
        
        mClientID= ClientID;
        mClientToken=ClientToken;

    }
    
    @Override
    protected String genRequestString() throws ServiceErrorException, JSONException {
        String authKey = serviceDelegate.prefHelper.authKey();
        // An empty auth key fails the job with error 1010 before any request is built.
        if (authKey.equals("")) {
            Log.e(TAG, "No authKey to retrive superKey!");
            throw new ServiceErrorException(1010);
        }
        ensureRealAccountMode(false);
        
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("ClientID", mClientID);
        reqMap.put("ClientToken", mClientToken);
        reqMap.put("AuthKey", authKey);
        reqMap.put("PID", serviceDelegate.prefHelper.pid());
        reqMap.put("VID", ServiceConfig.getVID(serviceDelegate));
        reqMap.put("Locale", serviceDelegate.prefHelper.locale());
        reqMap.put("UniqueID", serviceDelegate.prefHelper.uid());
        reqMap.put("APPVER", VersionInfo2.getFullVersion());
        reqMap.put("AccountID", serviceDelegate.prefHelper
                .hashedAccount());
        // EmailList comes from the account binder bound to the application context, not from
        // preferences.
        AccountBinder ab = new AccountBinder(serviceDelegate.getApplicationContext());
        reqMap.put("EmailList", ab.getEmailList());
        String body = ProtocolJsonParser.genRequest(
                RetrieveSuperKeyRequest.class, reqMap);
        Log.d(TAG, "Retrive superKey request is send!");
        return body;
    }
    
    @Override
    protected String processResponseBody(String body) throws ResponseDecodingException, ServiceErrorException {
        ProtocolJsonParser.RetrieveSuperKeyResponse response = (ProtocolJsonParser.RetrieveSuperKeyResponse) ProtocolJsonParser.parseResponse(
                ProtocolJsonParser.RetrieveSuperKeyResponse.class, body);
        // The code is compared as a string, so only exactly "0" counts as success.
        String code = response.responseCode;
        if (code.equals("0")) {
			// update superkey to pref
			serviceDelegate.prefHelper.setSuperKey(response.SuperKey);
			// The super key is written to preferences before onSuccess, so receivers of the
			// success broadcast already see it stored.
			JobResult result = new JobResult();
			result.result = response.SuperKey;
			onSuccess(result);
		    Log.d(TAG, "finished retrive superKey");
		    serviceDelegate.jobStore.deleteJob(jobID);
		} else {
			Log.e(TAG, "Retrieve superKey error! " + code + " " + response.responseError);
			// 95000507 leaves the switch without throwing: the code is returned, but onSuccess is
			// not called and the job is not deleted. Any other numeric code becomes a
			// ServiceErrorException with that number.
			int reErr = Integer.parseInt(code);
			switch (reErr) {
			default:
				throw new ServiceErrorException(reErr);

			case 95000507:
				break;
			}
		}
        
        return code;
    }
    
}
