/*
 * Asks the server whether an account exists for an email, identified by a client ID and a client
 * token. The constructor keeps the three values, genRequestString puts them in a map that
 * ProtocolJsonParser turns into the request text, and processResponseBody decodes the reply,
 * passes IsAccountExist to onSuccess on code "0" and throws a ServiceErrorException carrying the
 * numeric code otherwise.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ExtCheckAccountExistRequest extends HTTPPostJob {
    public static final String TAG = ServiceConfig.makeLogTag(ExtCheckAccountExistRequest.class);;
    private String mClientID;
    private String mClientToken;
    private String mEmail;

    public ExtCheckAccountExistRequest(Boolean isSync, String ClientID, String ClientToken, String Email, String requestTag) {
        // isSync and its negation fill the first two flags, and the endpoint is
        // ExtCheckAccountExist appended to ServiceConfig.HTTP_UNI_URL.
        super(isSync, !isSync, true,
                "com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest",
                "com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest.succ",
                "com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "ExtCheckAccountExist", requestTag);
        mClientID = ClientID;
        mClientToken = ClientToken;
        mEmail = Email;
    }

    @Override
    protected String genRequestString() throws JSONException {
        Map<String, Object> args = new HashMap<String, Object>();
        ExtCheckAccountExistRequestGUS(args);
        String requestText = ProtocolJsonParser.genRequest(getClass(), args);
        return requestText;
    }

    /**
     * No stored auth key or account ID is read here, so this request does not depend on saved
     * credentials.
     */
    private void ExtCheckAccountExistRequestGUS(Map<String, Object> args) {
        args.put("ClientID", mClientID);
        args.put("ClientToken", mClientToken);
        args.put("Email", mEmail);
    }

    @Override
    protected String processResponseBody(String responseContent)
            throws ResponseDecodingException, ServiceErrorException {
        ProtocolJsonParser.ExtCheckAccountExistResponse response = (ProtocolJsonParser.ExtCheckAccountExistResponse) ProtocolJsonParser.parseResponse(
                ProtocolJsonParser.ExtCheckAccountExistResponse.class, responseContent);
        String errorCode = response.responseCode;
        Log.d(TAG, response.toString());
        if (errorCode.equals("0")) {
            Log.d(TAG, "is account exists:" +response.IsAccountExist);
            JobResult serialResult = new JobResult();
            serialResult.result = response.IsAccountExist;
            onSuccess(serialResult);
            // Success returns null, and the result reaches callers only through onSuccess.
            return null;
        } else {
            Log.e(TAG, "Check account Command error! " + errorCode + " " + response.responseError);

            // The code must be numeric: a value such as "abc" makes Integer.parseInt throw
            // NumberFormatException instead of the ServiceErrorException below.
            int errCode = Integer.parseInt(errorCode);
            ServiceErrorException obj = new ServiceErrorException(errCode);
            throw obj;
        }
    }
}
