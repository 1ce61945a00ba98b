/*
 * Handles the broadcast result of an auth-key request made from SwitchAccountActivity. On success
 * it stores a SHA-256 hash of the typed password plus the account ID and records the sign-in in
 * AppPreferences. It then goes straight to the main page for a full license, or starts the
 * transfer flow otherwise. On error it maps a numeric code to a dialog or an inline message. The
 * receiver reads and writes the activity's fields directly, so it depends on the password and
 * account the activity captured earlier.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

class AuthKeyResultReceiver extends BroadcastReceiver {
    AuthKeyResultReceiver(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (intentAction != null) {
			// Any non-null action closes the wait dialog, including one that neither branch below
			// matches.
			activity.dismissWaitDialog();
			if ("com.pelsavio.tmmssuite.GetAuthKeyRequest.succ"
					.equals(intentAction)) {
				JobResult result = JobResult.getJobResult(intent.getExtras());
				if (result != null) {
					LicenseInformation license = (LicenseInformation) result.result;
					Log.d(SwitchAccountActivity.logTag,
							"login sucess:status:" + license.licenseStatus
								+ " ,expireDate:" + license.expireDate
								+ " ,bizType:" + license.bizType
								+ " ,autoRenew:" + license.autoRenew);
					String accountID = activity.networkJobManager
							.getAccountID();
					// The hash input is the password followed by the account ID, so the same
					// password hashes differently for each account. Only this hash is handed to
					// networkJobManager and AppPreferences.
					String hashedPassword = HashUtil.hash(
							activity.password + accountID, "SHA-256");
					activity.networkJobManager.setHashedPassword(hashedPassword);
					// track screen
					AccountTracker.trackSuccEvent(activity);
					// AppPreferences is initialised with the application context before the
					// sign-in flag, account and hash are written.
					AppPreferences.init(activity.getApplicationContext());
					AppPreferences.setSignIn(true);
					AppPreferences.setAccount(activity.account);
					AppPreferences.setPassword(hashedPassword);
					Log.d(SwitchAccountActivity.logTag, "go to transfer license flow");
					if (activity.networkJobManager.isFullLicense()) {
						Log.d(SwitchAccountActivity.logTag,
								"this account is full license, go to main UI directly");
						E2ETracker.saveStep('1');
						E2ETracker.trackSuccess(activity
								.getApplicationContext(), null);
						activity.goToMainPage();
					} else {
						Log.d(SwitchAccountActivity.logTag, "this account is not full license");
						E2ETracker.saveStep('0');
						activity.startTransferFlow();
					}
				}
			} else if ("com.pelsavio.tmmssuite.GetAuthKeyRequest.erro"
					.equals(intentAction)) {
				Log.e(SwitchAccountActivity.logTag,
						"receive ServiceConfig.JOB_GET_AUTHKEY_REQUEST_ERRO_INTENT");
				JobResult result = JobResult.getJobResult(intent.getExtras());
				if (result != null) {
					// The error result is unboxed as an Integer. Codes other than 1001 and
					// 95000505 are only logged.
					int err = (Integer) result.result;
					Log.e(SwitchAccountActivity.logTag, "err:" + err);
					if (err == 1001){
						activity.showDialog(1102);
					} else if (err == 95000505) {
						activity.errorText.setVisibility(View.VISIBLE);
						activity.errorText.setText(R.string.incorrect);
					}
				}
			}
		}
	}
}
