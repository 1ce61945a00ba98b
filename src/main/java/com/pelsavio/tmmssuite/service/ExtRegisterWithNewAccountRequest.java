/*
 * Creates a new account on the server and, on success, stores the returned credentials and license
 * locally. The constructor keeps the registration details, and genReqGUS adds the app's activation
 * code and its device and version details, with phone and country included only when they are
 * non-empty. processResponseBody writes the license status, auth key, hashed account, account,
 * hashed password and super key to preferences and marks account setup as complete. It then starts
 * a set-license job when a purchase transaction ID is stored, and finally reports a
 * NewAccountInformation through onSuccess. A non-zero code is thrown as a ServiceErrorException.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ExtRegisterWithNewAccountRequest extends HTTPPostJob {
    public static final String TAG = ServiceConfig.makeLogTag(ExtRegisterWithNewAccountRequest.class);
    private String mClientID;
    private String mClientToken;
    private String mEmail;
    private String mPassword;
    private String mFirstName;
    private String mLastName;
    private String mPhone;
    private String mCountryId;
    private String mSubscribeFlag;

    public ExtRegisterWithNewAccountRequest(Boolean isSync, String clientID, String clientToken, String email,
            String password, String firstName, String lastName, String phone, String countryId, String subscribeFlag, String requestTag) {
        // isSync and its negation fill the first two flags, and the target is
        // ExtRegisterWithNewAccount under ServiceConfig.HTTP_UNI_URL.
        super(isSync, !isSync, true,
                "com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest",
                "com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest.succ",
                "com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "ExtRegisterWithNewAccount", requestTag);
        this.mClientID = clientID;
        this.mClientToken = clientToken;
        this.mEmail = email;
        this.mPassword = password;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mPhone = phone;
        this.mCountryId = countryId;
        this.mSubscribeFlag = subscribeFlag;
    }

    @Override
    protected String genRequestString() throws JSONException {
        // A new map is built on each call, so keys from one call never carry over to the next.
        Map<String, Object> args = new HashMap<String, Object>();
            return genReqGUS(args);
    }

    private String genReqGUS(Map<String, Object> args) throws JSONException {
        args.put("ClientID", mClientID);
        args.put("ClientToken", mClientToken);
        // The activation code is read from an app string resource, not taken from the caller.
        args.put("ActivateCode", serviceDelegate.getResources()
                .getString(R.string.url_parameter_SN_value));
        args.put("PID", serviceDelegate.prefHelper.pid());
        args.put("VID", ServiceConfig.getVID(serviceDelegate));
        args.put("UniqueID", serviceDelegate.prefHelper.uid());
        args.put("Locale", serviceDelegate.prefHelper.locale());
        args.put("Model", serviceDelegate.prefHelper.model());
        args.put("APPVER", VersionInfo2.getFullVersion());
        args.put("IAPAccount", getGoogleAccount());
        args.put("Email", mEmail);
        args.put("Password", mPassword);
        args.put("FirstName", mFirstName);
        args.put("LastName", mLastName);
        // A null or empty phone or country is left out of the map, not sent as an empty value,
        // while the subscribe flag below is always added, even when it is null.
        if(!TextUtils.isEmpty(mPhone)){
    		args.put("AdditionalData_Phone", mPhone);
    	}
        if(!TextUtils.isEmpty(mCountryId)){
    		args.put("AdditionalData_CountryID", mCountryId);
    	}
        args.put("AdditionalData_SubscribeFlag", mSubscribeFlag);
        return ProtocolJsonParser.genRequest(getClass(), args);
    }

    @Override
    protected String processResponseBody(String responseContent)
            throws ResponseDecodingException, ServiceErrorException {
        ProtocolJsonParser.ExtRegisterWithNewAccountResponse response =
                (ProtocolJsonParser.ExtRegisterWithNewAccountResponse) ProtocolJsonParser
                 .parseResponse(ProtocolJsonParser.ExtRegisterWithNewAccountResponse.class, responseContent);
        String errorCode = response.responseCode;
        Log.d(TAG, response.toString());
        if (errorCode.equals("0")) {

            // The license status is fixed at "0" here, and the type, expiry date and auto-renew
            // values come straight from the reply.
            NetworkJobManager.LicenseInformation licenseInfor = new NetworkJobManager.LicenseInformation("0", response.BizType,
                    response.ExpireDate, response.AutoRenew);
            serviceDelegate.prefHelper.setLicenseStatus(licenseInfor);
            // These preference writes happen before onSuccess, so listeners notified below can
            // already read the new auth key, account and super key.
            serviceDelegate.prefHelper.setAuthKey(response.AuthKey);
            serviceDelegate.prefHelper.setHashedAccount(response.AccountID);
            serviceDelegate.prefHelper.setAccount(response.Account);

            serviceDelegate.prefHelper.setHashedPassword(response.Password);
            serviceDelegate.prefHelper.setSuperKey(response.SuperKey);
            // Setup is marked complete before the follow-up license job is started.
            serviceDelegate.prefHelper.setupAccountCompeted(true);
            // A set-license job starts only when a purchase transaction ID is stored, and it takes
            // the saved purchase details; with none stored, registration ends without it.
            if (!TextUtils.isEmpty(serviceDelegate.prefHelper.getPurchaseTransactionID())) {
                Log.d(TAG, "After create account success, call set license request");
                NetworkJobManager.getInstance(serviceDelegate.getApplicationContext())
                        .startSetLicense(
                                true,
                                serviceDelegate.prefHelper.getPurchaseSubkey(),
                                serviceDelegate.prefHelper.getPurchaseTransactionID(),
                                serviceDelegate.prefHelper.gettransactionCategory(),
                                serviceDelegate.prefHelper.getproductID(),
                                serviceDelegate.prefHelper.gettransactionType(),
                                serviceDelegate.prefHelper.getreceiptData());
            }

            NetworkJobManager.NewAccountInformation accountInfo = new NetworkJobManager.NewAccountInformation(
                    response.AuthKey, response.AccountID,
                    response.Account, response.Password,
                    response.SuperKey, response.BizType, response.ExpireDate, response.AutoRenew);

            JobResult serialResult = new JobResult();
            serialResult.result = accountInfo;
            // Unlike the replies of the other requests here, this result also carries the jobID.
            serialResult.jobID = jobID;
            onSuccess(serialResult);
        } else {
            Log.e(TAG, "Check account Command error! " + errorCode + " "
                    + response.responseError);

            int errCode = Integer.parseInt(errorCode);
            ServiceErrorException obj = new ServiceErrorException(errCode);
            throw obj;
        }
        // Reached only on success, because the error branch always throws; callers get the result
        // through onSuccess, not through this return value.
        return null;
    }

}
