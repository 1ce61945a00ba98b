/*
 * Gets the account's license and related account data and stores them, both for a routine check
 * and as the last step of a sign-in. isFromLogin is passed to every get and store helper these
 * methods call, so which stored credentials are read and where results are written follows that
 * flag. genRequestString requires a non-empty auth key and account ID. processResponseBody stores
 * status, transferability, in-app purchase, license counts, PID, VID and other fields, then
 * reports the LicenseInformation through onSuccess and deletes the job. A sign-in run first also
 * marks registration finished and calls ServiceUtil.afterSignIn.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.service.ProtocolJsonParser.GetLicenseResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class GetLicenseRequest extends UniAPI{
	public static final String TAG = ServiceConfig.makeLogTag(GetLicenseRequest.class);
	
	/**
	 * Set only by the first constructor; the second always leaves it false.
	 */
	private boolean isFromLogin = false;
	
	public GetLicenseRequest(Boolean isRetryWhenPossible,
			Boolean isFromLogin, String jobID) {
		super(isRetryWhenPossible, !isRetryWhenPossible, true,
				  "com.pelsavio.tmmssuite.start.GetLicenseRequest",
				  isFromLogin.booleanValue() ? "com.pelsavio.tmmssuite.GetAuthKeyRequest.succ" : "com.pelsavio.tmmssuite.GetLicenseRequest.succ",
	        isFromLogin.booleanValue() ? "com.pelsavio.tmmssuite.GetAuthKeyRequest.erro" : "com.pelsavio.tmmssuite.GetLicenseRequest.erro",
				  ServiceConfig.HTTP_UNI_URL + "GetLicense",
				  jobID);	
		this.isFromLogin = isFromLogin;
	}

	public GetLicenseRequest(Boolean isRetryWhenPossible, String jobID) {
		super(isRetryWhenPossible, !isRetryWhenPossible, true,
				  "com.pelsavio.tmmssuite.start.GetLicenseRequest",
				  "com.pelsavio.tmmssuite.GetLicenseRequest.succ",
				  "com.pelsavio.tmmssuite.GetLicenseRequest.erro",
				  ServiceConfig.HTTP_UNI_URL + "GetLicense",
				  jobID);
		this.isFromLogin = false;
	}

	@Override
	protected String genRequestString() throws ServiceErrorException, JSONException {
		// Credentials come from getAuthKey and getAccountId with the flag; if either is empty, the
		// job ends with 1010.
		String authKey = getAuthKey(isFromLogin);
		String accountID = getAccountId(isFromLogin);
		if (authKey.equals("") || accountID.equals("")) {
			Log.e(TAG, "No authKey or accountID to check license!");
			throw new ServiceErrorException(1010);
		}
		
		Map<String, String> properties = new HashMap<String, String>();

		properties.put("AccountID", accountID);
		properties.put("AuthKey", authKey);
		properties.put("PID", getPid(isFromLogin));
		properties.put("VID", getVid(isFromLogin));
		properties.put("UniqueID", serviceDelegate.prefHelper.uid());
		properties.put("Locale", serviceDelegate.prefHelper.locale());
		properties.put("Model", serviceDelegate.prefHelper.model());
		properties.put("APPVER",VersionInfo2.getFullVersion());
		// CID is read from a string resource here, not from ServiceConfig.
		properties.put("CID", serviceDelegate.getString(
				R.string.url_parameter_CID_INAPP_value));
		properties.put("IAPAccount",getGoogleAccount());
                
        String reqString =
                ProtocolJsonParser.genRequest(getClass(), properties);
        Log.d(TAG, "Get license request is send!");
        return reqString;
    }
    
	@Override
    protected String processResponseBody(String responseBodyStr) throws ResponseDecodingException,
            ServiceErrorException {
	    GetLicenseResponse getLicenseResponse =
                ProtocolJsonParser.parseResponse(GetLicenseResponse.class, responseBodyStr);

	    String responseCode = getLicenseResponse.responseCode;
	    if(responseCode.equals("0")) {
            LicenseInformation oLicenseInformation = new LicenseInformation(
                    getLicenseResponse.LicenseStatus, getLicenseResponse.BizType,
                    getLicenseResponse.ExpireDate, getLicenseResponse.AutoRenew);
            // LicenseStatus is stored as returned; unlike ExtendLicenseByAKRequest, a null status
            // is not replaced with "0".
            storeLicenseInfo(isFromLogin, oLicenseInformation);
            JobResult jobResult = new JobResult();
            jobResult.result = oLicenseInformation;

            storeIsTransferable(isFromLogin, getLicenseResponse.IsTransferable);
            
            // EOL and EOS are reset directly through prefHelper, whatever isFromLogin is.
            serviceDelegate.prefHelper.setEOL(false);
            serviceDelegate.prefHelper.setEOS(false);
            
            storeInAppPurchase(isFromLogin, getLicenseResponse.InAppPurchase);
            
            // Update authKey and related info
            updateAuthKey(isFromLogin, getLicenseResponse.UpdatedAuthKey);
            // Both available license counts from the reply are stored by this one call.
            storeSerial(isFromLogin,
                    getLicenseResponse.AvailableTMMSLicense, getLicenseResponse.AvailableTiLicense);
            storeAccount(isFromLogin, getLicenseResponse.Account);
            storeLastAk(isFromLogin, getLicenseResponse.LatestAK);

            storePid(isFromLogin, getLicenseResponse.UpdatedPID);
            storeVid(isFromLogin, getLicenseResponse.UpdatedVID);
            
            storeGracePeriodEndDate(isFromLogin, getLicenseResponse.GracePeriodEndDate);
    
            storeIsHaveLDPPremiumService(isFromLogin, getLicenseResponse.PremiumService);

            storeSubscriptionPlanID(isFromLogin, getLicenseResponse.SubscriptionPlanID);
            
            storeActivateCodeType(isFromLogin, getLicenseResponse.ActivateCodeType);
            
            storeDisplayName(isFromLogin, getLicenseResponse.DisplayName);
            
            
            // Both branches call onSuccess and then delete the job. The login branch first sets
            // the finished-register flag and runs afterSignIn, so both are done before onSuccess.
            if (!isFromLogin) {
                onSuccess(jobResult);
                serviceDelegate.jobStore.deleteJob(jobID);
            } else {
                Log.d(TAG, "job " + jobID + " for login " + isFromLogin);
                
                storeIsFinishRegister(isFromLogin, true);
                ServiceUtil.afterSignIn(serviceDelegate.prefHelper,
                        serviceDelegate.getApplicationContext());
                onSuccess(jobResult);
                serviceDelegate.jobStore.deleteJob(jobID);
            }
                        
            Log.d(TAG, "finished getlicense");
        } else {
            Log.e(TAG, "Get license error! " + responseCode + " " +
                    getLicenseResponse.responseError);
            // "95000507" is logged and returned, with nothing stored; any other numeric code, such
            // as "1010", is thrown.
            int errorCode = Integer.parseInt(responseCode);
            // error 95000507 is not rethrown
            if (errorCode != 95000507) {
                throw new ServiceErrorException(errorCode);
            }
        }
        return responseCode;
    }
}
