/*
 * Gets a client ID and token from the server using fixed client header and password values, then
 * passes them to a RetrieveSuperKeyRequest job. On a "0" reply, the service delegate stores and
 * runs that job with the same retry flag and jobID. This job itself neither calls onSuccess nor
 * deletes the job.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import com.pelsavio.tmmssuite.service.ProtocolJsonParser.GetClientAuthenticationResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class GetClientAuthenticationRequest extends UniAPI {
	public static final String TAG = ServiceConfig.makeLogTag(GetClientAuthenticationRequest.class);

	public GetClientAuthenticationRequest(Boolean isRetryWhenPossible, String jobID) {
		// The success and error action names are the RetrieveSuperKeyRequest ones rather than
		// names of this job's own.
		super(isRetryWhenPossible, !isRetryWhenPossible, true,
		        "com.pelsavio.tmmssuite.start.GetClientAuthenticationRequest",
		        "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ",
		        "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro",
		        ServiceConfig.HTTP_UNI_URL + "GetClientAuthentication",
		        jobID);
	}

	@Override
    protected String  genRequestString() throws JSONException {
	   // No stored auth key or account is required, so unlike the other UniAPI jobs here this
	   // method declares no ServiceErrorException.
	   Map<String, String> properties = new HashMap<String, String>();

       properties.put("ClientHeader", "YOUR_CLIENT_HEADER");
       properties.put("ClientPassword", "YOUR_CLIENT_PASSWORD");
       String reqString =
                ProtocolJsonParser.genRequest(getClass(), properties);
       Log.d(TAG, "Get client authentication request is send! ");
       return reqString;
    }

    @Override
    protected String processResponseBody(String responseBodyStr) throws ResponseDecodingException,
            ServiceErrorException {
        Log.d(TAG, "ResponseBody for get client authentication is received ");
        GetClientAuthenticationResponse getClientAuthenticationResponse =
                ProtocolJsonParser.parseResponse(GetClientAuthenticationResponse.class, responseBodyStr);
        String responseCode = getClientAuthenticationResponse.responseCode;
        if (responseCode.equals("0")){
            Log.d(TAG, "job " + jobID +  " for retrive super key");
            // The Object array holds the retry flag, client ID, client token and jobID, in that
            // order.
            serviceDelegate.storeAndExcuteJob("com.pelsavio.tmmssuite.start.RetrieveSuperKeyRequest",
                    new Object[] { isRetryWhenPossible,
                            getClientAuthenticationResponse.ClientAuthentication_ClientID,
                            getClientAuthenticationResponse.ClientAuthentication_ClientToken,
                            jobID });
        } else {
            Log.e(TAG, "Get client authentication error! " + responseCode + " " +
                    getClientAuthenticationResponse.responseError);
            // "95000507" is logged and returned; any other numeric code is thrown as
            // ServiceErrorException.
            int errorCode = Integer.parseInt(responseCode);
            // error 95000507 is not rethrown
            if (errorCode != 95000507) {
                throw new ServiceErrorException(errorCode);
            }
        }  
        return responseCode;
    }

}
