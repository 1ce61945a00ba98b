/*
 * Handles the broadcast results of the two network jobs InputAKActivity runs for an activation
 * key: the code-info lookup started by AkOkClickListener and the license extension started from
 * this receiver. Every broadcast first dismisses the progress dialog, and then one action branch
 * runs. A lookup success copies the code info into the activity and then, depending on sign-in
 * state, entry page and whether the key is used, goes to Login, SignInPopupActivity,
 * SwitchAccountActivity, the license flow or a direct extension. Error actions map an integer code
 * to a message in activity.errorMessage. An extension success refreshes the license, reports
 * trackers and finishes the activity.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.FiksuTracker;
import com.pelsavio.tmmssuite.tracker.KochavaTracker;
import com.pelsavio.tmmssuite.tracker.LicenseTracker;
import com.pelsavio.tmmssuite.tracker.PurchaseSource;
import com.pelsavio.tmmssuite.util.ActionTrackUtil;
import com.pelsavio.tmmssuite.ikb.IkbUrlBuilder;

/**
 * Writes all its results into the owning activity's fields and views and keeps no state of its own
 * beyond that reference.
 */
class ActivateCodeReceiver extends BroadcastReceiver {

    ActivateCodeReceiver(InputAKActivity inputAKActivity) {
        activity = inputAKActivity;
    }

    public void onReceive(Context context, Intent intent) {
        String action;

        // dismissDialog throws when that dialog was never shown through showDialog, so the empty
        // catch lets every action go on regardless.
        try {
            activity.dismissDialog(263);
        } catch (Exception exception) {
        }
        action = intent.getAction();
        // With no action, nothing beyond the dismissal happens.
        if (action != null) {
            if (action.equals("com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.succ")) {
                Log.d(InputAKActivity.TAG, "get activate code info successfully.");
                JobResult jobresult = JobResult.getJobResult(intent.getExtras());
                // A missing result ends handling with the dialog dismissed and no message or
                // navigation.
                if (jobresult == null) {
                    return;
                }
                // On the success action the result is the job's ActivateCodeInfo, and the cast
                // would throw ClassCastException for any other type.
                NetworkJobManager.ActivateCodeInfo activatecodeinfo = (NetworkJobManager.ActivateCodeInfo) jobresult.result;
                Log.d(InputAKActivity.TAG, (new StringBuilder()).append("AcInfo.IsUsed:").append(activatecodeinfo.IsUsed).append(" ,").append("AcInfo.IsOverSeat:").append(activatecodeinfo.IsOverSeat).append(" ,").append("AcInfo.ActivateCodeAccount:").append(activatecodeinfo.ActivateCodeAccount).append(" ,").append("AcInfo.ActivateCodeType:").append(activatecodeinfo.ActivateCodeType).toString());
                // Whether the key is already used; it splits both the signed-out and the signed-in
                // branches below.
                boolean flag = activatecodeinfo.IsUsed;
                // Copied onto the activity; the branches below read these back when filling intent
                // extras, and entryCode serves as the used key's linked account.
                activity.hasExistingLicense = activatecodeinfo.IsOverSeat;
                activity.entryCode = activatecodeinfo.ActivateCodeAccount;
                activity.licenseType = activatecodeinfo.ActivateCodeType;
                Log.d(InputAKActivity.TAG, (new StringBuilder()).append("mFromPage is: ").append(activity.fromPage).append(" isLogin: ").append(activity.jobManager.isLogin()).toString());
                // The sign-in path runs when the user is not signed in, or when signed in but
                // arriving from a page other than 110 or 111 while anti-spam status is inactive.
                // For example, a signed-in user with from_page 110, as RenewTiJsBridge sends,
                // takes the else branch even with the status inactive, and a signed-out user
                // always comes here.
                if ((activity.fromPage != 111 && activity.fromPage != 110 && !AntiSpamConfig.isStatusActive()) || !activity.jobManager.isLogin()) {
                    E2ETracker.saveStep('0');
                    // For an unused key, Login opens with from_page 103 and the key, and this
                    // activity stays open.
                    if (!flag) {
                        E2ETracker.saveStep('0');
                        Log.d(InputAKActivity.TAG, "AK is fresh, go to sign in page.");
                        Intent intent1 = new Intent(activity, com.pelsavio.tmmssuite.consumer.login.ui.Login.class);
                        intent1.putExtra("from_page", 103);
                        intent1.putExtra("input_ak", activity.activationKey);
                        activity.startActivity(intent1);
                    } else {
                        E2ETracker.saveStep('1');
                        // A used key with a linked account opens the sign-in popup prefilled with
                        // that account, and its outcome comes back to the activity under request
                        // code 2001.
                        if (!TextUtils.isEmpty(activity.entryCode)) {
                            Log.d(InputAKActivity.TAG, "AK is already used. show sign in pop up");
                            activity.supportEmail = activity.entryCode;
                            Intent intent1 = new Intent(activity, com.pelsavio.tmmssuite.consumer.login.ui.SignInPopupActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("sign_in", true);
                            bundle.putString("account", activity.supportEmail);
                            intent1.putExtras(bundle);
                            activity.startActivityForResult(intent1, 2001);
                        } else {
                            // Same Login start as for an unused key, but it also passes the
                            // over-seat flag.
                            Log.w(InputAKActivity.TAG, "AK is already used but the account is empty. show login");
                            Intent intent1 = new Intent(activity, com.pelsavio.tmmssuite.consumer.login.ui.Login.class);
                            intent1.putExtra("from_page", 103);
                            intent1.putExtra("isOverSeat", activity.hasExistingLicense);
                            intent1.putExtra("input_ak", activity.activationKey);
                            activity.startActivity(intent1);
                        }
                    }
                } else {
                    E2ETracker.saveStep('1');
                    // A signed-in user with an unused key gets the license extended at once; that
                    // job reports back through the ExtendLicenseByAKRequest actions handled
                    // further down.
                    if (!flag) {
                        Log.d(InputAKActivity.TAG, "the input AK is not used");
                        activity.jobManager.startExtendLicenseByAK(false, activity.activationKey);
                        E2ETracker.saveStep('0');
                        E2ETracker.trackSuccess(activity.getApplicationContext(), null);
                    } else {
                        Log.d(InputAKActivity.TAG, "the input AK has been used");
                        E2ETracker.saveStep('1');
                        if (!TextUtils.isEmpty(activity.entryCode)) {
                            // String.equals, so the linked account must match the signed-in
                            // account exactly, including case.
                            if (activity.entryCode.equals(activity.jobManager.getAccount())) {
                                Log.d(InputAKActivity.TAG, "same account");
                                E2ETracker.saveStep('1');
                                activity.startLicenseFlow();
                            } else {
                                Log.d(InputAKActivity.TAG, "is not same account");
                                E2ETracker.saveStep('0');
                                // Another account owns the key, so SwitchAccountActivity gets the
                                // linked account, code type, over-seat flag and key, and this
                                // activity finishes, unlike in the other branches.
                                Intent intent1 = new Intent(activity, com.pelsavio.tmmssuite.consumer.main.ui.SwitchAccountActivity.class);
                                intent1.putExtra("linked_account", activity.entryCode);
                                intent1.putExtra("ActivateCodeType", activity.licenseType);
                                intent1.putExtra("isOverSeat", activity.hasExistingLicense);
                                intent1.putExtra("input_ak", activity.activationKey);
                                activity.startActivity(intent1);
                                activity.finish();
                            }
                        } else {
                            // A used key without a linked account is treated like the same-account
                            // case.
                            Log.d(InputAKActivity.TAG, "the input AK has been used, but the account is empty");
                            activity.startLicenseFlow();
                        }
                    }
                }
            } else if (action.equals("com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.erro")) {
                Log.e(InputAKActivity.TAG, "get activate code info error.");
                JobResult jobresult1 = JobResult.getJobResult(intent.getExtras());
                if (jobresult1 == null) {
                    return;
                }
                // On the error action the result holds an Integer error code. Codes not listed
                // here (the server cannot be reached) show that the server is unavailable.
                int i = ((Integer) jobresult1.result).intValue();
                Log.e(InputAKActivity.TAG, (new StringBuilder()).append("receive error code: ").append(i).toString());
                // Each recognized code makes errorMessage visible (0 is View.VISIBLE) with its own
                // string; for example, 95000620 shows ac_expired_code. The support link is left
                // untouched except for 95000630.
                if (i == 95000613) {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.enter_ak_err_msg_used);
                } else if (i == 95000620) {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.ac_expired_code);
                } else if (i == 91000039) {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.enter_ak_err_msg_something_wrong);
                } else if (i == 91000038) {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.enter_ak_err_msg_provide_another);
                } else if (i == 95000610 || i == 95000615 || i == 95000616 || i == 98000004 || i == 95000624 || i == 95000612 || i == 95000614) {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.enter_ak_err_msg_incorrect_code);
                } else if (i == 95000630) {
                    // This code also reveals the help link, built from "Full" and the code as a
                    // decimal string, here "95000630".
                    String s = ActionTrackUtil.getHelpUrl(context, "Full", (new StringBuilder()).append("").append(i).toString());
                    activity.supportLink.setLinkText(R.string.need_help, s);
                    activity.supportLink.setHide(false);
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.could_not_use_ak);
                } else {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.server_unavailable);
                }
            }
            // This is a separate if rather than an else-if, but the action strings all differ, so
            // at most one branch across the two chains runs per broadcast.
            if (action.equals("com.pelsavio.tmmssuite.ExtendLicenseByAKRequest.succ")) {
                Log.d(InputAKActivity.TAG, "Check AK successfully.");
                // The license is refreshed before the trackers run and the activity closes with
                // success.
                activity.jobManager.startGetLicense(true);
                KochavaTracker.trackEvent(KochavaTracker.EVENT_SALE, KochavaTracker.EVENT_AK);
                FiksuTracker.trackPurchase("AK");
                // The pending license event is reported only when the purchase source is FROM_OS.
                if (LicenseTracker.source == PurchaseSource.FROM_OS) {
                    LicenseTracker.reportPendingEvent(activity);
                }
                activity.finishWithSuccess();
            } else if (action.equals("com.pelsavio.tmmssuite.ExtendLicenseByAKRequest.erro")) {
                Log.d(InputAKActivity.TAG, "Check AK error.");
                JobResult jobresult2 = JobResult.getJobResult(intent.getExtras());
                if (jobresult2 == null) {
                    return;
                }
                // As on the lookup error, the result is an Integer error code.
                int j = ((Integer) jobresult2.result).intValue();
                Log.d(InputAKActivity.TAG, (new StringBuilder()).append("errCode = ").append(j).toString());
                // Hidden first, so a link shown for an earlier error stays hidden unless 95000625
                // or 95000623 shows it again.
                activity.supportLink.setHide(true);
                if (j == 95000613) {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.enter_ak_err_msg_used);
                } else if (j == 91000039) {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.enter_ak_err_msg_something_wrong);
                } else if (j == 91000038) {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.enter_ak_err_msg_provide_another);
                } else if (j == 95000610 || j == 95000614 || j == 95000615 || j == 95000616 || j == 98000004 || j == 95000624 || j == 95000612) {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.enter_ak_err_msg_wrong);
                } else if (j == 95000625) {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.enter_ak_err_msg_geoip_fencing);
                    // Both of these codes point the support link at a URL from IkbUrlBuilder built
                    // with "ACError" and a per-code topic, ACERROR1 here and ACERROR2 below; any
                    // other code falls back to server_unavailable with the link hidden.
                    String s1 = IkbUrlBuilder.buildUrl(context, "ACError", "ACERROR1");
                    activity.supportLink.setSupportURL(s1);
                    activity.supportLink.setHide(false);
                } else if (j == 95000623) {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.enter_ak_err_msg_invalid_version);
                    String s2 = IkbUrlBuilder.buildUrl(context, "ACError", "ACERROR2");
                    activity.supportLink.setSupportURL(s2);
                    activity.supportLink.setHide(false);
                } else {
                    activity.errorMessage.setVisibility(0);
                    activity.errorMessage.setText(R.string.server_unavailable);
                }
            }
        }
    }

    /**
     * Owning activity, set once in the constructor and used for every field, view and navigation
     * call above.
     */
    final InputAKActivity activity;
}
