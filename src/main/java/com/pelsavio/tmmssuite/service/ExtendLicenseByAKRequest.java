/*
 * Extends the account's license with an activation code the user entered. The job runs in two
 * steps, genRequestString and then processResponseBody, both inherited from UniAPI.
 * genRequestString first checks that a stored auth key and hashed account exist. It then builds a
 * JSON request from stored preferences plus the code. On code "0", processResponseBody writes the
 * new license status, auth key, account, PID, grace period and premium-service flag back through
 * prefHelper. It then starts a license fetch, reports whether the account is over its seat count,
 * and deletes the job from the job store.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.service.ProtocolJsonParser.ExtendLicenseByAKResponse;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ExtendLicenseByAKRequest extends UniAPI {
    public static final String TAG = ServiceConfig.makeLogTag(ExtendLicenseByAKRequest.class);
    private String inputAK = null;

    public ExtendLicenseByAKRequest(Boolean isRetryWhenPossible, String inputAK, String jobID) {
        // The second flag is always the negation of the retry flag, and the three action names and
        // the endpoint ending in ExtendLicenseByAK are fixed for this job.
        super(isRetryWhenPossible, !isRetryWhenPossible, true,
                "com.pelsavio.tmmssuite.start.ExtendLicenseByAKRequest",
                "com.pelsavio.tmmssuite.ExtendLicenseByAKRequest.succ",
                "com.pelsavio.tmmssuite.ExtendLicenseByAKRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "ExtendLicenseByAK",
                jobID);
        this.inputAK = inputAK;
    }

    @Override
    protected String genRequestString() throws ServiceErrorException, JSONException {
        String authKey = serviceDelegate.prefHelper.authKey();
        String hashedAccount = serviceDelegate.prefHelper.hashedAccount();
        // Both values must be non-empty; if either is empty, the job fails with error 1010 before
        // any property is read for the request.
        if (authKey.equals("") || hashedAccount.equals("")) {
            Log.e(TAG, "No authKey or accountID to extend license by AK!");
            throw new ServiceErrorException(1010);
        }

        // Called after the credential check and before the property map is filled.
        ensureRealAccountMode(false);

        Map<String, String> properties = new HashMap<String, String>();

        properties.put("AuthKey", authKey);
        properties.put("AccountID", hashedAccount);
        properties.put("PID", serviceDelegate.prefHelper.pid());
        properties.put("VID", ServiceConfig.getVID(serviceDelegate));
        properties.put("Locale", serviceDelegate.prefHelper.locale());
        properties.put("Model", serviceDelegate.prefHelper.model());
        properties.put("UniqueID", serviceDelegate.prefHelper.uid());
        properties.put("APPVER", VersionInfo2.getFullVersion());
        // The activation code given to the constructor goes under ActivateCode, and IAPAccount
        // carries whatever getGoogleAccount returns.
        properties.put("ActivateCode", inputAK);
        properties.put("IAPAccount", getGoogleAccount());
        String reqString = ProtocolJsonParser.genRequest(getClass(),
                properties);
        Log.d(TAG, "Extend license by AK request is send!");
        return reqString;
    }

    @Override
    protected String processResponseBody(String responseBodyStr) throws ResponseDecodingException,
            ServiceErrorException {
        ExtendLicenseByAKResponse extendLicenseByAKResponse = ProtocolJsonParser
                .parseResponse(ExtendLicenseByAKResponse.class, responseBodyStr);

        String responseCode = extendLicenseByAKResponse.responseCode;
        if (responseCode.equals("0")) {
            String licenseStatus = extendLicenseByAKResponse.LicenseStatus;
            // A reply with no LicenseStatus is stored as status "0" instead of null.
            if (licenseStatus == null) {
                licenseStatus = "0";
            }
            LicenseInformation oLicenseInformation = new LicenseInformation(licenseStatus,
                    extendLicenseByAKResponse.BizType, extendLicenseByAKResponse.ExpireDate,
                    extendLicenseByAKResponse.AutoRenew);
            serviceDelegate.prefHelper.setLicenseStatus(oLicenseInformation);

            // Update authKey and related info
            serviceDelegate.prefHelper.setAuthKey(extendLicenseByAKResponse.AuthKey);
            serviceDelegate.prefHelper.setHashedAccount(extendLicenseByAKResponse.AccountID);
            serviceDelegate.prefHelper.setAccount(extendLicenseByAKResponse.Email);
            serviceDelegate.prefHelper.setIsTranserable(extendLicenseByAKResponse.IsTransferable);
            // The new auth key is written twice, once through setAuthKey above and once through
            // updateAuthKey.
            serviceDelegate.prefHelper.updateAuthKey(extendLicenseByAKResponse.AuthKey);
            serviceDelegate.prefHelper.setPID(extendLicenseByAKResponse.UpdatedPID);
            // The updated VID goes to AnalyticsTracker.saveCampaign, while the updated PID above
            // goes to prefHelper.
            AnalyticsTracker.saveCampaign(serviceDelegate.getApplicationContext(),
                    extendLicenseByAKResponse.UpdatedVID);

            serviceDelegate.prefHelper.setGracePeriodEndDate(extendLicenseByAKResponse.GracePeriodEndDate);
            serviceDelegate.prefHelper.setHaveLDPPremiumService(extendLicenseByAKResponse.PremiumService);
            
            JobResult jobResult = new JobResult();
            // The caller's result is an EnterAKResponse that carries only isOverSeat from the
            // reply.
            EnterAKResponse enterAKResponse = new EnterAKResponse();
            enterAKResponse.isOverSeat = extendLicenseByAKResponse.IsOverSeat;
            jobResult.result = enterAKResponse;
            // The license fetch is started, with true, before onSuccess is called and before the
            // job is deleted.
            NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).startGetLicense(true);
            onSuccess(jobResult);

            serviceDelegate.jobStore.deleteJob(jobID);
            Log.d(TAG, "finished extend license by AK");
        } else {
            Log.e(TAG, "Extend license by AK error! " + responseCode + " " +
                    extendLicenseByAKResponse.responseError);
            // A non-zero code must be numeric, otherwise Integer.parseInt throws
            // NumberFormatException. For example, "95000507" is logged and returned with no
            // exception, while "1010" becomes ServiceErrorException(1010).
            int errorCode = Integer.parseInt(responseCode);
            // error 95000507 is not rethrown
            if (errorCode != 95000507) {
                throw new ServiceErrorException(errorCode);
            }
        }
        // Returns "0" after success or "95000507" for the tolerated error; any other code has
        // already been thrown.
        return responseCode;
    }

}
