/*
 * Signs in with an account and password to get an auth key and account ID, and supports a fake
 * sign-in in which generated credentials replace the given ones. The constructor adds execution
 * delegates and, when the service instance is available, decides whether this is a fake sign-in.
 * genRequestString refuses a fake sign-in while a login is already active, then calls
 * ServiceUtil.beforeSignIn. processResponseBody stores the results through store helpers that take
 * loginPurpose. For a login it then runs a RegisterWithExistAccountRequest inline with the same
 * job ID and actions, otherwise it deletes the job, and either way it may start GCM registration.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import com.pelsavio.tmmssuite.service.ProtocolJsonParser.GetAuthKeyResponse;
import com.pelsavio.tmmssuite.util.GoogleAccountUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class GetAuthKeyRequest extends HTTPPostJob {
	public static final String TAG = ServiceConfig.makeLogTag(GetAuthKeyRequest.class);

	private String account = null;
	private String password = null;
	/**
	 * Passed to every store helper, and decides whether registration is chained after a successful
	 * reply.
	 */
	private boolean loginPurpose = true;
	private boolean isFakeLogin = false;

	public GetAuthKeyRequest(Boolean isRetryWhenPossible,
			String account, String password, Boolean loginPurpose, String jobID) {
		super(isRetryWhenPossible, !isRetryWhenPossible, true,
				"com.pelsavio.tmmssuite.start.GetAuthKeyRequest",
				"com.pelsavio.tmmssuite.GetAuthKeyRequest.succ",
				"com.pelsavio.tmmssuite.GetAuthKeyRequest.erro",
				ServiceConfig.HTTP_UNI_URL + "GetAuthKey",
				jobID);
		this.account = account;
        this.password = password;
        this.loginPurpose = loginPurpose;

        // Assigns ServiceConfig.EC_RECOVERABLE_ERROR_SET as this job's recoverable-error set.
        recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;
        
        exctuionDelegateList.add(new ExclusiveJobDelegate());
        // When mContext.get() yields null, fake sign-in is never detected and the two check
        // delegates are not added; only ExclusiveJobDelegate is in the list.
        NetworkCommunicationService serviceContext = NetworkCommunicationService.mContext.get();
        if(serviceContext != null) {
            isFakeLogin = ServiceUtil.isFakeAccount(account); // check is fake account or not
            exctuionDelegateList.add(new CheckPidAndVidDelegate(serviceContext.getApplicationContext()));
            exctuionDelegateList.add(new CheckPremiumServiceDelegate(serviceContext.getApplicationContext()));
        }
        if(isFakeLogin) {
            Log.d(TAG, "Now is fake sign in");
            if(serviceContext != null) {
                // Account and password are replaced by values generated from the stored uid and
                // pid only when the service instance exists.
                this.account = ServiceUtil.genFakeAccount(
                                serviceContext.prefHelper.uid(),
                                serviceContext.prefHelper.pid());
                this.password = ServiceUtil.genFakePassword(serviceContext.prefHelper.uid());
            }
            // A fake sign-in clears both intent actions, so the chained registration job below
            // also gets null actions.
            onErrorIntentAction = null;
            onSuccessIntentAction = null;
        }
	}

    @Override
    protected String genRequestString() throws ServiceErrorException, JSONException {
        // A fake sign-in while a real login is active fails with 1010 before beforeSignIn runs.
        if(isFakeLogin && NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).isLogin()) {
            Log.w(TAG, "already sign in with account, no need to fake sign in!");     
            throw new ServiceErrorException(1010);
        }

        ServiceUtil.beforeSignIn();
        
        Map<String, String> properties = new HashMap<String, String>();
        
        properties.put("Account", account);
        properties.put("Password", password);
        return ProtocolJsonParser.genRequest(GetAuthKeyRequest.class, properties);
    }

	@Override
    protected String processResponseBody(String responseBodyStr) throws ResponseDecodingException,
            ServiceErrorException, JSONException, java.io.IOException {
	    GetAuthKeyResponse authKeyResponse = 
                ProtocolJsonParser.parseResponse(GetAuthKeyResponse.class, responseBodyStr);
            String responseCode = authKeyResponse.responseCode;
            if (responseCode.equals("0")){
                storeAuthKey(loginPurpose, authKeyResponse.AuthKey);
                storeAccountId(loginPurpose, authKeyResponse.AccountID);
                // Stores the account field, which for a fake sign-in is the generated account
                // rather than the one passed in.
                storeAccount(loginPurpose, account);
                
                Log.d(TAG, "job " + jobID + " for login " + loginPurpose);
                
                // Registration is chained only for a login whose job has not been cancelled. The
                // chained job reuses this jobID, both intent actions and the service delegate, and
                // internalExcute runs it from here.
                if (loginPurpose && !serviceDelegate.jobStore.isCancelJob(jobID)) {
                    HTTPPostJob job = new RegisterWithExistAccountRequest(false, true, jobID);
                    job.onSuccessIntentAction = onSuccessIntentAction;
                    job.onErrorIntentAction = onErrorIntentAction;
                    job.serviceDelegate = serviceDelegate;
                    job.internalExcute();
                } else {
                    serviceDelegate.jobStore.deleteJob(jobID);
                }
                
                NetworkJobManager jobManager =
                        NetworkJobManager.getInstance(serviceDelegate.getApplicationContext());
                // GCM registration starts in both branches above, unless the device counts as old
                // Android and has no Google account.
                if (!GoogleAccountUtil.isOldAndroid(serviceDelegate.getApplicationContext()) ||
                        GoogleAccountUtil.hasGoogleAccount(serviceDelegate.getApplicationContext())) {
                  jobManager.startRegisterToGCM(false);
                }
            } else {
                Log.e(TAG, "Get Auth error! " + responseCode + " " +
                        authKeyResponse.responseError);
                // Every error code is thrown here, including 95000507, unlike the UniAPI jobs in
                // this package.
                int errorCode = Integer.parseInt(responseCode);
                throw new ServiceErrorException(errorCode);
            }
        return responseCode;
    }
}
