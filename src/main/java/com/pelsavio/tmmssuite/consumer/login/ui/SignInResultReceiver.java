/*
 * Handles the local broadcasts that end a pop-up auth-key request, and always dismisses the
 * progress dialog first. On success it hashes the typed password with the job manager's account ID
 * and stores the hash in the job manager and AppPreferences, with the signed-in flag and account.
 * It then finishes the pop-up with 103 for a full license or 100 otherwise. On error it turns the
 * code into a dialog, inline text or toast.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

class SignInResultReceiver extends BroadcastReceiver{
	final SignInPopupActivity signInActivity;

	SignInResultReceiver(SignInPopupActivity signInActivity) {
		this.signInActivity = signInActivity;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		String action = intent.getAction();
		// A broadcast without an action is ignored, and the progress dialog stays up.
		if (action == null)
			return;
		
        // Dismissed before the result is examined, so it also closes when the extras hold no job
        // result.
        signInActivity.dismissProgressDialog();
        NetworkJobManager nmg = signInActivity.jobManager;
        if ("com.pelsavio.tmmssuite.GetAuthKeyRequest.succ".equals(action)) {
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            // A missing job result leaves the pop-up open with no message.
            if (jobResult != null) {
                // On success the result is a LicenseInformation, used here only for logging.
                final NetworkJobManager.LicenseInformation info = (NetworkJobManager.LicenseInformation) jobResult.result;
                
                Log.d(SignInPopupActivity.logTag, "login sucess"
                        + ":status:" + info.licenseStatus
                        + " ,expireDate:" + info.expireDate
                        + " ,bizType:" + info.bizType
                        + " ,autoRenew:" + info.autoRenew);
                
                String accountId = nmg.getAccountID();
                // For example, password "pass1234" with account ID "A1" hashes the string
                // "pass1234A1" with SHA-256. The field must still hold the password, so this runs
                // before finish().
                String hashedPassword = HashUtil.hash(signInActivity.passwordEdit.getText().toString()+ accountId, "SHA-256");

                nmg.setHashedPassword(hashedPassword);
                
                AccountTracker.trackSuccEvent(signInActivity);
                // save the signed-in account in the global preferences
                AppPreferences.init(signInActivity.getApplicationContext());
                AppPreferences.setSignedIn(true);
                AppPreferences.setAccount(signInActivity.account);
                AppPreferences.setHashedPassword(hashedPassword);
                // The result is set before finish() so the caller receives 103 or 100.
                if (nmg.isFullLicense()) {
                	signInActivity.setResult(103, signInActivity.getIntent());
                }else {
                	signInActivity.setResult(100, signInActivity.getIntent());
                }
                signInActivity.finish();
                Log.d(SignInPopupActivity.logTag, "in sign in pop up, after sign in successfully, then check the input AK has availale seat? the AK type is AC or GK?");
            }
        } else if ("com.pelsavio.tmmssuite.GetAuthKeyRequest.erro".equals(action)) {
        	Log.e(SignInPopupActivity.logTag, "receive ServiceConfig.JOB_GET_AUTHKEY_REQUEST_ERRO_INTENT");
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            if (jobResult != null) {
                // On error the job result carries an integer code.
                int errCode = (Integer) jobResult.result;
                Log.e(SignInPopupActivity.logTag, "err:" + errCode);

                // Codes not listed here end as Login's receiver ends the same request: with the
                // general error.
                if (errCode == 1001) {

                    // Code 1001 opens the server-unavailable dialog, whose OK only dismisses it.
                    signInActivity.showDialog(1016);
                } else if (errCode == 95000505) {
                	// A wrong password is shown inline, and the pop-up stays open for another try.
                	signInActivity.errorText.setVisibility(View.VISIBLE);
        			signInActivity.errorText.setText(R.string.incorrect);
				} else if (errCode == 95000606
                                || errCode == 95000518
                                || errCode == 95000519) {
                    // server end-of-life errors
                    signInActivity.serverErrorCode = errCode;
					// serverErrorCode is set first because onCreateDialog reads it when building
					// dialog 274.
					signInActivity.showDialog(274);
                } else {
                    // The pop-up stays open after the toast, so the user can retry.
                    Toast.makeText(signInActivity, R.string.normal_error, Toast.LENGTH_LONG).show();
                }
            }
        }				
	}
	
}
