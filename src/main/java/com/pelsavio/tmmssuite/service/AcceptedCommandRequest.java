/*
 * Acknowledges a pushed command to the TMPN AcceptedCommand endpoint; ConfirmCommandRequest queues
 * it after dispatching a command. The request carries the device unique ID, the transaction ID and
 * the command name. A response code other than "200" becomes a ServiceErrorException.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AcceptedCommandRequest extends HTTPPostJob {

    public static final String TAG = ServiceConfig.makeLogTag(AcceptedCommandRequest.class);

    private String transactionID = null;

    private String commandString = null;

    public AcceptedCommandRequest(Boolean isRetryWhenPossible, String tid, String cmd, String triggerJobID) {
        // The second flag is always the inverse of isRetryWhenPossible, and no success or error
        // action is given.
        super(isRetryWhenPossible, !isRetryWhenPossible, true, "com.pelsavio.tmmssuite.start.AcceptedCommandRequest", null, null,
                ServiceConfig.HTTP_TMPN_URL + "AcceptedCommand", triggerJobID);
        transactionID = tid;
        commandString = cmd;
    }

    @Override
    protected String genRequestString() throws JSONException {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("UniqueID", serviceDelegate.prefHelper.uid());
        args.put("TransactionID", transactionID);
        args.put("Command", commandString);

        String request = ProtocolJsonParser.genRequest(this.getClass(), args);
        Log.d(TAG, "Accepted Command request is " + request);

        return request;
    }

    @Override
    protected String processResponseBody(String str) throws ResponseDecodingException,
            ServiceErrorException {
        ProtocolJsonParser.AcceptedCommandResponse resp = ProtocolJsonParser.parseResponse(ProtocolJsonParser.AcceptedCommandResponse.class,
                str);
        String responseCode = resp.responseCode;
        Log.d(TAG, resp.toString());
        // Any code other than "200" is parsed as an integer error code; a non-numeric code makes
        // Integer.parseInt throw NumberFormatException instead.
        if (!responseCode.equals("200")) {
            Log.e(TAG, "Accepted Command error! " + responseCode + " " + resp.responseError);
            int errorCode = Integer.parseInt(responseCode);
            throw new ServiceErrorException(errorCode);
        } else {
            Log.d(TAG, "finished AcceptedCommand");
            // Only on success is this job's stored record removed from the job store.
            serviceDelegate.jobStore.deleteJob(jobID);
        }
        return responseCode;
    }
}
