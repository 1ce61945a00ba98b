/*
 * Sends a DeviceUnlock POST to the TMMS endpoint for a push transaction, with the device unique
 * ID, PID and transaction ID. Building the request first calls ensureRealAccountMode(false). A
 * response code other than "200" becomes a ServiceErrorException, and only success deletes the job
 * record.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DeviceUnlockRequest extends HTTPPostJob {

    public static final String TAG = ServiceConfig.makeLogTag(DeviceUnlockRequest.class);

    private String transactionID = null;

    public DeviceUnlockRequest(Boolean isRetryWhenPossible, String transactionID, String triggerJobID) {
        // As in the other command requests, the second flag is the inverse of the retry flag and
        // no success or error action is set.
        super(isRetryWhenPossible, !isRetryWhenPossible, true, "com.pelsavio.tmmssuite.start.DeviceUnlockRequest", null, null,
                ServiceConfig.HTTP_TMMS_URL + "DeviceUnlock", triggerJobID);

        Log.d(TAG, "Url for device unlock " + ServiceConfig.HTTP_TMMS_URL + "DeviceUnlock");

        this.transactionID = transactionID;
    }

    @Override
    protected String genRequestString() throws ServiceErrorException, JSONException {
        // Called before any argument is gathered, so an exception from it stops the request from
        // being built.
        ensureRealAccountMode(false);

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("UniqueID", serviceDelegate.prefHelper.uid());
        args.put("PID", serviceDelegate.prefHelper.pid());
        args.put("TransactionID", transactionID);

        String request = ProtocolJsonParser.genRequest(this.getClass(), args);

        Log.d(TAG, "Device unlock request is " + request);
        return request;
    }

    @Override
    protected String processResponseBody(String str) throws ResponseDecodingException,
            ServiceErrorException {
        ProtocolJsonParser.DeviceUnlockResponse resp = ProtocolJsonParser.parseResponse(
                ProtocolJsonParser.DeviceUnlockResponse.class, str);
        String responseCode = resp.responseCode;
        Log.d(TAG, resp.toString());
        if (!responseCode.equals("200")) {
            Log.e(TAG, "Device Unlock error! " + responseCode + " "
                    + resp.responseError);
            // A non-numeric code makes parseInt throw NumberFormatException rather than
            // ServiceErrorException.
            int errorCode = Integer.parseInt(responseCode);
            throw new ServiceErrorException(errorCode);
        } else {
            Log.d(TAG, "finished DeviceUnlock");
            serviceDelegate.jobStore.deleteJob(jobID);

        }
        return responseCode;
    }
}
