package com.pelsavio.tmmssuite.service;

import android.util.Log;

import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Registers this device under the signed-in account. When isFromLogin is set (the sign-in flow
 * started by GetAuthKeyRequest), it reads the credentials kept in memory and continues straight
 * into GetLicenseRequest under the same job ID, which finishes the sign-in.
 */
public class RegisterWithExistAccountRequest extends UniAPI {
    public static final String TAG = ServiceConfig.makeLogTag(RegisterWithExistAccountRequest.class);

    private boolean isFromLogin = false;

    public RegisterWithExistAccountRequest(Boolean isRetryWhenPossible, Boolean isFromLogin,
            String jobID) {
        super(isRetryWhenPossible, !isRetryWhenPossible, true,
                "com.pelsavio.tmmssuite.start.RegisterWithExistAccountRequest",
                "com.pelsavio.tmmssuite.RegisterWithExistAccountRequest.succ",
                "com.pelsavio.tmmssuite.RegisterWithExistAccountRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "RegisterWithExistAccount",
                jobID);
        this.isFromLogin = isFromLogin;
    }

    @Override
    protected String genRequestString() throws ServiceErrorException, JSONException {
        String authKey = getAuthKey(isFromLogin);
        String accountID = getAccountId(isFromLogin);
        if (authKey.equals("") || accountID.equals("")) {
            Log.e(TAG, "No authKey or accountID to register with exist account!");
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
        properties.put("APPVER", VersionInfo2.getFullVersion());
        properties.put("Platform", NotificationHelper.getPlatform());
        properties.put("PlatformVer", NotificationHelper.getPlatformVersion());
        properties.put("IAPAccount", getGoogleAccount());
        String reqString = ProtocolJsonParser.genRequest(getClass(), properties);
        Log.d(TAG, "Register with exist account request is send!");
        return reqString;
    }

    @Override
    protected String processResponseBody(String responseBodyStr) throws ResponseDecodingException,
            ServiceErrorException, JSONException, IOException {
        ProtocolJsonParser.RegisterWithExistAccountResponse response = ProtocolJsonParser
                .parseResponse(ProtocolJsonParser.RegisterWithExistAccountResponse.class,
                        responseBodyStr);
        String responseCode = response.responseCode;
        if (responseCode.equals("0")) {
            updateAuthKey(isFromLogin, response.UpdatedAuthKey);
            if (response.UpdatedPID != null) {
                storePid(isFromLogin, response.UpdatedPID);
            }
            if (response.UpdatedVID != null) {
                storeVid(isFromLogin, response.UpdatedVID);
            }
            serviceDelegate.prefHelper.setMeetNoRegInfoError(false);

            if (isFromLogin && !serviceDelegate.jobStore.isCancelJob(jobID)) {
                Log.d(TAG, "job " + jobID + " continues with get license for login");
                GetLicenseRequest job = new GetLicenseRequest(false, true, jobID);
                job.onSuccessIntentAction = onSuccessIntentAction;
                job.onErrorIntentAction = onErrorIntentAction;
                job.serviceDelegate = serviceDelegate;
                job.internalExcute();
            } else {
                storeIsFinishRegister(false, true);
                JobResult jobResult = new JobResult();
                jobResult.result = responseCode;
                jobResult.jobID = jobID;
                onSuccess(jobResult);
                serviceDelegate.jobStore.deleteJob(jobID);
            }
            Log.d(TAG, "finished register with exist account");
        } else {
            Log.e(TAG, "Register with exist account error! " + responseCode + " "
                    + response.responseError);
            int errorCode = Integer.parseInt(responseCode);
            if (errorCode != 95000507) {
                throw new ServiceErrorException(errorCode);
            }
        }
        return responseCode;
    }
}
