/*
 * Fetches the account's hashed password through the SyncPassword request on the UniAPI base. The
 * request carries only the stored auth key, hashed account and PID, and fails early with error
 * 1010 when either of the first two is empty. On code "0" the password is saved to preferences and
 * reported through onSuccess. It is also broadcast on the "com.pelsavio.tmms.syncInfo" action when
 * a shared InfoSyncHelper exists, and the job is deleted. 95000507 is returned silently, and other
 * codes are thrown as ServiceErrorException.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SyncPasswordRequest extends UniAPI
{
    public static final String TAG = ServiceConfig.makeLogTag(SyncPasswordRequest.class);

    public SyncPasswordRequest(Boolean allowSilentFailure, String jobID) {
        super(allowSilentFailure,
        		!allowSilentFailure,true,
                "com.pelsavio.tmmssuite.start.SyncPasswordRequest",
                "com.pelsavio.tmmssuite.SyncPasswordRequest.succ",
                "com.pelsavio.tmmssuite.SyncPasswordRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "SyncPassword",
                jobID);
    }

    @Override
    protected String genRequestString() throws ServiceErrorException, JSONException {
        String authKey = serviceDelegate.prefHelper.authKey();
        String account = serviceDelegate.prefHelper.hashedAccount();
        if (authKey.equals("") ||
                account.equals("")) {

            Log.e(TAG, "No authKey or accountID to sync password!");
            throw new ServiceErrorException(1010);
        }
        // Runs only after the credential check has passed.
        ensureRealAccountMode(false);

        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("AuthKey", authKey);
        reqMap.put("AccountID", account);
        reqMap.put("PID", serviceDelegate.prefHelper.pid());

        String body = ProtocolJsonParser.genRequest(getClass(), reqMap);
        Log.d(TAG, "Sync password request is sending!");
        return body;
    }

    @Override
    protected String processResponseBody(String body) throws ResponseDecodingException, ServiceErrorException {

        ProtocolJsonParser.SyncPasswordResponse response = (ProtocolJsonParser.SyncPasswordResponse) ProtocolJsonParser.parseResponse(ProtocolJsonParser.SyncPasswordResponse.class, body);
        String code = response.responseCode;
        if (code.equals("0")) {
            // update password to pref
        	Log.d(TAG, "update hashed password");
            // The password is stored before onSuccess and before the sync broadcast, so every
            // receiver reads the new value.
            serviceDelegate.prefHelper.setHashedPassword(response.Password);

            JobResult result = new JobResult();
            result.result = response.Password;
            onSuccess(result);

            // The sync broadcast happens only when the service has set a static InfoSyncHelper.
            // The payload is built from the package name, the password, a null third argument and
            // the hashed account.
            InfoSyncHelper ish = NetworkCommunicationService.infoSyncHelper;
            if (ish != null) {
            	Log.d(TAG, "Will Sync Password between app");
            	Serializable info = ish.infoSyncFactory(serviceDelegate.getPackageName(), 
            				response.Password, null,
            				serviceDelegate.prefHelper.hashedAccount());
            	Intent intent = new Intent("com.pelsavio.tmms.syncInfo");
            	intent.putExtra("sync_info", info);
            	serviceDelegate.sendBroadcast(intent);
            }
            Log.d(TAG, "finished syncPassword");
            serviceDelegate.jobStore.deleteJob(jobID);
        }
        else {
            Log.e(TAG, "Sync password error! " + code + " " + response.responseError);
            // Only numeric codes reach the switch. 95000507 returns without success or job
            // deletion, and every other number is thrown.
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
