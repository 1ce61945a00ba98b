/*
 * Sends a license-transfer request keyed by an AK value to the uni service and stores the license
 * state it returns. The constructor fixes the trigger, success and error intent actions and the
 * TransferLicenseByAK endpoint. genRequestString builds the JSON body from stored credentials and
 * device data, and processResponseBody parses the reply. Code 0 saves and reports the license and
 * removes the job, 95000507 is returned for the re-auth path in UniAPI.couldBreakLoop, and any
 * other code is thrown.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import com.pelsavio.tmmssuite.info.version.VersionInfo2;

/**
 * Transfer to use another account
 */
public class TransferLicenseByAKRequest extends UniAPI {
    public static final String TAG = ServiceConfig
            .makeLogTag(TransferLicenseByAKRequest.class);

    /**
     * key
     */
    private String ak = null;

    /**
     * isAsync is passed as the negation of isForeground, and jobs run in sequence.
     */
    public TransferLicenseByAKRequest(Boolean isForeground, String ak, String errorAction) {
        super(isForeground,
                !isForeground,
                true, //excute in sequance
                "com.pelsavio.tmmssuite.start.TransferLicenseByAKRequest",
                "com.pelsavio.tmmssuite.TransferLicenseByAKRequest.succ",
                "com.pelsavio.tmmssuite.TransferLicenseByAKRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "TransferLicenseByAK", errorAction);

        //Args
        this.ak = ak;
    }

    /*
     * (non-Javadoc)
     * @see com.pelsavio.tmmssuite.service.HTTPPostJob#genRequestString()
     */
    @Override
    protected String genRequestString() throws ServiceErrorException, JSONException {
        String authKey = serviceDelegate.prefHelper.authKey();
        String accountID = serviceDelegate.prefHelper.hashedAccount();

        // The auth key and the hashed account must both be non-empty; otherwise the job fails with
        // error 1010 before any request is built.
        if (authKey.equals("") || accountID.equals("")) {
            Log.e(TAG, "No authKey or accountID to transfer license by AK!");
            throw new ServiceErrorException(1010);
        }

        ensureRealAccountMode(false);

        Map<String, String> map = new HashMap<String, String>();
        map.put("AuthKey", authKey);
        map.put("AccountID", accountID);
        map.put("PID", serviceDelegate.prefHelper.pid());
        map.put("VID", ServiceConfig.getVID(serviceDelegate));
        map.put("UniqueID", serviceDelegate.prefHelper.uid());
        map.put("Locale", serviceDelegate.prefHelper.locale());
        map.put("Model", serviceDelegate.prefHelper.model());
        map.put("APPVER", VersionInfo2.getFullVersion());
        // The AK given to the constructor is sent as is; the other values come from stored
        // preferences and the build's version.
        map.put("AK", ak);
        map.put("IAPAccount", getGoogleAccount());
        
        String request = ProtocolJsonParser.genRequest(this.getClass(), map);
        Log.d(TAG, "Transfer License By AK request is sending!");
        return request;
    }

    /*
     * (non-Javadoc)
     * @see com.pelsavio.tmmssuite.service.HTTPPostJob#processResponseBody(java.lang.String)
     */
    @Override
    protected String processResponseBody(String response) throws ResponseDecodingException,
            ServiceErrorException {
        ProtocolJsonParser.TransferLicenseByAKResponse ret = (ProtocolJsonParser.TransferLicenseByAKResponse) ProtocolJsonParser
                .parseResponse(ProtocolJsonParser.TransferLicenseByAKResponse.class, response);
        String responseCode = ret.responseCode;
        Log.d(TAG, "Transfer License By AK response " + ret.toString());
        // Response codes are compared as strings and parsed to int only on the error path.
        if (responseCode.equals("0")) {
            //success
            NetworkJobManager.LicenseInformation licenseInfo = new NetworkJobManager.LicenseInformation(ret.LicenseStatus, ret.BizType, ret.ExpireDate, ret.AutoRenew);// save
            serviceDelegate.prefHelper.setLicenseStatus(licenseInfo);
            // notify UI
            JobResult jobResult = new JobResult();
            jobResult.result = licenseInfo;
            jobResult.jobID = jobID;
            onSuccess(jobResult);
            // The job is removed from the store only after the UI has been told about the new
            // license.
            serviceDelegate.jobStore.deleteJob(jobID);
            Log.d(TAG, "finished Transfer License By AK");
        } else {
            //error
            Log.e(TAG, "Transfer License By AK error! " + responseCode + " " + ret.responseError);
            // A non-numeric code makes parseInt throw NumberFormatException rather than a
            // ServiceErrorException.
            int errorCode = Integer.parseInt(responseCode);
            switch (errorCode) {
                case 95000507:
                    //will be try in couldBreakLoop(String responseCode)
                    break;
                default:
                    throw new ServiceErrorException(errorCode);
            }

        }
        return responseCode;
    }

}
