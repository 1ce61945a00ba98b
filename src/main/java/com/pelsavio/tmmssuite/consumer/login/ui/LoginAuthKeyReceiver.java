/*
 * Reacts to broadcasts from the auth-key request and from account creation on behalf of the Login
 * activity. A successful auth-key reply dismisses the progress dialog and picks a route from
 * login.fromPage and the license state held by networkJobManager, recording steps with E2ETracker.
 * It then hashes the credentials and stores them in AppPreferences. An error reply maps its
 * integer code to a dialog or a toast. Account-creation broadcasts either show a dialog or finish
 * the activity.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;
import com.pelsavio.tmmssuite.util.ProtectionNotifier;

class LoginAuthKeyReceiver extends BroadcastReceiver {
    final Login login;

    LoginAuthKeyReceiver(Login parent) {
        this.login = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(Login.logTag, "Login receive: " + action);

        // Only this action and its erro counterpart carry a JobResult; a null result for either
        // one is ignored and the progress dialog stays up.
        if ("com.pelsavio.tmmssuite.GetAuthKeyRequest.succ".equals(action)) {
            JobResult requestResult = JobResult.getJobResult(intent.getExtras());
            if (requestResult != null) {
                // The result is cast to LicenseInformation without a check, so this branch relies
                // on the sender putting that type into the extras.
                LicenseInformation licenseInfo = (LicenseInformation) requestResult.result;
                Log.d(Login.logTag, "login sucess:status:" + licenseInfo.licenseStatus
                        + " ,expireDate:" + licenseInfo.expireDate + " ,bizType:"
                        + licenseInfo.bizType + " ,autoRenew:" + licenseInfo.autoRenew);
                login.dismissProgressDialog();
                // update protect status notification icon
                if (!LicenseUtils.needsLicenseCheck(context) &&
                        AppPreferences.isShowTball()) {
                    ProtectionNotifier.showProtectionNotification(context, 0);
                }

                Log.d(Login.logTag, "from page is " + login.fromPage);
                // Any fromPage other than 107, 103 or -1 goes through the license-transfer logic
                // below; those three values take the extend-by-AK branch further down.
                if (login.fromPage != 107 && login.fromPage != 103
                        && login.fromPage != -1) {
                    boolean isTransferable = login.networkJobManager.isTranserable();
                    String enterpriseLicense = login.networkJobManager
                            .availableTMMSLicense();
                    String consumerLicense = login.networkJobManager
                            .aviableTiLicense();
                    Log.d(Login.logTag, "isTransferable: " + isTransferable
                            + ", AvailableTMMSLicense: " + enterpriseLicense
                            + ", AvailableTiLicense: " + consumerLicense);
                    // A full license skips the transfer logic entirely and finishes the
                    // subscription update.
                    if (login.networkJobManager.isFullLicense()) {
                        Log.d(Login.logTag,
                                "this account has full license, go to main UI direclty");
                        E2ETracker.saveStep('1');
                        login.finishSubscriptionUpdate();
                        E2ETracker.trackSuccess(login.getApplicationContext(), null);
                    } else {
                        // Each route leaves its own sequence of saveStep calls. For example, a
                        // transferable account with a Ti license records '0', '1', '1', '1'. An
                        // account with no license of either kind and fromPage not 109 records '0',
                        // '1', '0', 'k'.
                        E2ETracker
                                .saveStep('0');
                        // When the license cannot be transferred, routeByFromPage chooses where to
                        // go back to.
                        if (!isTransferable) {
                            E2ETracker
                                    .saveStep('0');
                            Log.d(Login.logTag, "is not transferable , goBackToOriginalPage");
                            login.routeByFromPage();
                            E2ETracker.trackSuccess(login
                                    .getApplicationContext(), null);
                        } else {
                            E2ETracker
                                    .saveStep('1');
                            // Both license strings are tested with TextUtils.isEmpty, so null and
                            // empty are treated the same.
                            if (TextUtils.isEmpty(enterpriseLicense)
                                    && TextUtils.isEmpty(consumerLicense)) {
                                Log.d(Login.logTag,
                                        "Login: No AvailableTMMSLicense and no AvailableTiLicense");
                                E2ETracker
                                        .saveStep('0');
                                // fromPage 109 opens the transfer screen directly instead of
                                // showing dialog 1019.
                                if (login.fromPage != 109) {
                                    E2ETracker
                                            .saveStep('k');
                                    Log.d(Login.logTag,
                                            "Login -> show TRANSFER_LICENSE_POPUP");
                                    login.showDialog(1019);
                                } else {
                                    Log.d(Login.logTag,
                                            "Login -> goToTransferPage");
                                    login.openTransferLicense();
                                }
                            } else {
                                E2ETracker
                                        .saveStep('1');
                                // An available Ti license takes priority over a TMMS license:
                                // registration with the existing license starts, and the user goes
                                // to the main page with both flags false.
                                if (!TextUtils.isEmpty(consumerLicense)) {
                                    Log.d(Login.logTag, "Login AvailableTiLicense: "
                                            + consumerLicense);
                                    E2ETracker
                                            .saveStep('1');
                                    Log.d(Login.logTag,
                                            "Login -> startRegisterWithExistLicense");
                                    login.networkJobManager.startRegisterWithExistLicense(true,
                                            false, true);
                                    Toast.makeText(
                                            login.getApplicationContext(),
                                            login.getString(R.string.subscription_updated),
                                            Toast.LENGTH_LONG).show();
                                    E2ETracker.trackSuccess(login.getApplicationContext(), null);
                                    Log.d(Login.logTag, "Login -> goToMainUI");
                                    login.goToMainPage(false, false);
                                } else {
                                    // Only a TMMS license is left here; as above, fromPage 109
                                    // opens the transfer screen and any other value shows dialog
                                    // 1020.
                                    E2ETracker
                                            .saveStep('0');
                                    if (login.fromPage != 109) {
                                        E2ETracker.saveStep('l');
                                        Log.d(Login.logTag,
                                                "Login -> show AVAILABLE_LICENSE_POPUP");
                                        login.showDialog(1020);

                                    } else {
                                        Log.d(Login.logTag,
                                                "Login -> goToTransferPage");
                                        login.openTransferLicense();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Dialog 1030 needs both an active status and login.overSeat. Otherwise the
                    // license is extended with login.inputAk and the main page opens, passing
                    // licenseInfo.isNeedFurtherSign.
                    if (AntiSpamConfig.isStatusActive() && login.overSeat) {
                        Log.d(Login.logTag,
                                "Login -> CESSP and AK is overseat, show DIALOG_OVER_SEAT_FOR_CESSP");
                        login.showDialog(1030);
                    } else {
                        Log.d(Login.logTag, "Login -> startExtendLicenseByAK : "
                                + login.inputAk);
                        login.networkJobManager.startExtendLicenseByAK(true, login.inputAk);
                        Toast.makeText(login.getApplicationContext(),
                                login.getString(R.string.subscription_updated),
                                Toast.LENGTH_LONG).show();
                        Log.d(Login.logTag, "Login -> goToMainUI");
                        login
                                .goToMainPage(licenseInfo.isNeedFurtherSign,
                                        true);
                        E2ETracker.trackSuccess(login.getApplicationContext(), null);
                    }
                }
                // The hashing and saving below run after every route above, including the ones
                // that only showed a dialog.
                String mpAccountID = login.networkJobManager.getAccountID();
                // A missing account ID or password is only logged; string concatenation then puts
                // the text "null" into the hashed input.
                if (mpAccountID == null || mpAccountID.length() == 0) {
                    Log.e(Login.logTag, "login account is null");
                }

                if (Login.password == null || Login.password.length() == 0) {
                    Log.e(Login.logTag, "login password is null");
                }

                // The hash input is the password followed by the account ID, so the same password
                // gives different hashes for different accounts.
                String hashPassword = HashUtil.hash(Login.password + mpAccountID, "SHA-256");

                // The hash is handed to networkJobManager before the check below, and replaced
                // there if it came back null or empty.
                login.networkJobManager.setHashedPassword(hashPassword);

                if (hashPassword == null || hashPassword.length() == 0) {
                    Log.e(Login.logTag, "login hashPassword is null");
                    // fall back to a random password hash and sync it to the server
                    String fallbackPassword = new BigInteger(130, new SecureRandom()).toString(32);
                    hashPassword = HashUtil.hash(fallbackPassword + mpAccountID, "SHA-256");
                    login.networkJobManager.setHashedPassword(hashPassword);
                    Log.d(Login.logTag, "special password set");
                    login.networkJobManager.startSyncPasword(true);
                }

                AccountTracker.trackSuccEvent(login);

                // save settings to app preference
                AppPreferences.init(login.getApplicationContext());
                AppPreferences.setSignIn(true);
                AppPreferences.setAccount(Login.accountName);
                AppPreferences.setPassword(hashPassword);

            }
        } else if ("com.pelsavio.tmmssuite.GetAuthKeyRequest.erro".equals(action)) {
            Log.e(Login.logTag,
                    "receive ServiceConfig.JOB_GET_AUTHKEY_REQUEST_ERRO_INTENT");
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            if (jobResult != null) {
                // The error result is unboxed from Integer, so the sender must supply an int code.
                int err = (Integer) jobResult.result;
                Log.e(Login.logTag, "err:" + err);
                // Single codes map to their own dialogs: 1001 to dialog 1016 (the same dialog the
                // createaccount net error shows), 95000505 to 1015 and 95000630 to 1040.
                if (err == 1001) {
                    login.dismissProgressDialog();
                    login.showDialog(1016);
                } else if (err == 95000505) {
                    login.dismissProgressDialog();
                    login.showDialog(1015);
                } else if (err == 95000630) {
                    login.dismissProgressDialog();
                    login.showDialog(1040);
                } else if (err == 95000606
                        || err == 95000518
                        || err == 95000519) {
                    // These three codes share dialog 101, so the code is kept in login.errorCode
                    // before that dialog is shown.
                    login.errorCode = err;
                    login.dismissProgressDialog();
                    login.showDialog(101);
                } else {
                    // Any other code shows a generic error toast before the progress dialog is
                    // dismissed.
                    login.showToast(R.string.normal_error, Toast.LENGTH_LONG);
                    login.dismissProgressDialog();
                }
            }
        } else if ("com.tmmssuite.consumer.createaccount.net.error".equals(action)) {
            // A network error during account creation reuses dialog 1016; this branch dismisses no
            // progress dialog.
            login.showDialog(1016);
        } else if ("com.tmmssuite.consumer.createaccount.success".equals(action)) {
            // Nothing happens here when login.isRapidClick() returns true.
            if (!login.isRapidClick()) {
                // update protect status notification icon
                if (!LicenseUtils.needsLicenseCheck(context) &&
                        AppPreferences.isShowTball()) {
                    ProtectionNotifier.showProtectionNotification(context, 0);
                }
                AccountTracker.trackSuccEvent(login);
                // Same over-seat rule as the extend-by-AK branch: dialog 1030 when the status is
                // active and overSeat is set, otherwise the activity finishes.
                if (AntiSpamConfig.isStatusActive() && login.overSeat) {
                    Log.d(Login.logTag,
                            "Login -> CREATE_ACCOUNT_SUCCESS, CESSP and AK is overseat, show DIALOG_OVER_SEAT_FOR_CESSP");
                    login.showDialog(1030);
                } else {
                    login.finish();
                }
            }
        }
    }
}
