/*
 * Asks the UNI ChangeSuperKey endpoint for a new super key, using the stored auth key and hashed
 * account. It saves the returned key in preferences, reports it through onSuccess and, when an
 * InfoSyncHelper exists, broadcasts it to other apps. Success here is response code "0", unlike
 * the "200" used by the command requests.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChangeSuperKeyRequest extends UniAPI {

    public static final String TAG = ServiceConfig.makeLogTag(ChangeSuperKeyRequest.class);

    public ChangeSuperKeyRequest(Boolean isRetryWhenPossible, String triggerJobID) {
        super(isRetryWhenPossible, !isRetryWhenPossible, true,
                "com.pelsavio.tmmssuite.start.ChangeSuperKeyRequest", "com.pelsavio.tmmssuite.ChangeSuperKeyRequest.succ",
                "com.pelsavio.tmmssuite.ChangeSuperKeyRequest.erro", ServiceConfig.HTTP_UNI_URL + "ChangeSuperKey", triggerJobID);
    }

    @Override
    protected String genRequestString() throws ServiceErrorException, JSONException {
        String authKey = serviceDelegate.prefHelper.authKey();
        String hashedAccount = serviceDelegate.prefHelper.hashedAccount();
        // Both the auth key and the hashed account must be non-empty; otherwise
        // ServiceErrorException 1010 is thrown and no request is built.
        if (authKey.equals("") || hashedAccount.equals("")) {
            Log.e(TAG, "No authKey or accountID to change superKey!");
            throw new ServiceErrorException(1010);
        }

        // Reached only after the credential check passes; any exception it throws also stops the
        // request.
        ensureRealAccountMode(false);

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("UniqueID", serviceDelegate.prefHelper.uid());
        args.put("PID", serviceDelegate.prefHelper.pid());
        args.put("AuthKey", authKey);
        args.put("AccountID", hashedAccount);
        String request = ProtocolJsonParser.genRequest(this.getClass(), args);
        Log.d(TAG, "Change superKey request is send!");

        return request;

    }

    @Override
    protected String processResponseBody(String str) throws ResponseDecodingException,
            ServiceErrorException {
        Log.d(TAG, "Enter processResponseBody");
        ProtocolJsonParser.ChangeSuperKeyResponse resp = ProtocolJsonParser.parseResponse(ProtocolJsonParser.ChangeSuperKeyResponse.class, str);
        String responseCode = resp.responseCode;

        // On success the key is saved, handed to onSuccess, broadcast to other apps, and then the
        // job record is deleted, in that order.
        if (responseCode.equals("0")) {
            String superKey = resp.SuperKey;
            serviceDelegate.prefHelper.setSuperKey(superKey);
            JobResult result = new JobResult();
            result.result = superKey;

            onSuccess(result);

            // The static helper may be unset; the key is then kept locally and no sync broadcast
            // is sent.
            InfoSyncHelper infoSync = NetworkCommunicationService.infoSyncHelper;
            if (infoSync != null) {
                Log.d(TAG, "Will Sync SuperKey between app");
                // The sync payload carries this package name, a null second value, the new key and
                // the hashed account.
                Serializable info = infoSync.infoSyncFactory(serviceDelegate.getPackageName(), null,
                        resp.SuperKey, serviceDelegate.prefHelper.hashedAccount());
                Intent syncIntent = new Intent("com.pelsavio.tmms.syncInfo");
                syncIntent.putExtra("sync_info", info);
                serviceDelegate.sendBroadcast(syncIntent);
            }
            Log.d(TAG, "finished change superKey");
            serviceDelegate.jobStore.deleteJob(jobID);

        } else {
            Log.e(TAG, "Change superKey error! " + responseCode + " "
                    + resp.responseError);
            int errorCode = Integer.parseInt(responseCode);
            switch (errorCode) {
                // Code 95000507 ends without an exception: the code is returned and the job record
                // is not deleted. Every other non-zero code throws.
                case 95000507: {
                    break;
                }

                default: {
                    throw new ServiceErrorException(errorCode);
                }

            }
        }
        return responseCode;
    }
}
