/*
 * Routes license-related broadcasts to the main entry activity by their action string. A
 * successful license request logs the expiry date, then either runs full-license handling or
 * refreshes the license and main views. A failed request is handled one way in plain mode and
 * another way in MU mode. Other actions show a network-error dialog, refresh views, or finish the
 * activity. The receiver reads licenseState, networkJobManager and accountStatus from the entry,
 * and in MU mode it writes the entry's mupErrorCode before calling the entry's error handlers.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.consumer.mup.AccountManager2;
import com.pelsavio.tmmssuite.consumer.mup.AccountType;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.service.ServiceUtil;
import com.pelsavio.tmmssuite.util.UpgradeNotifier;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class LicenseResultReceiver extends BroadcastReceiver {
    LicenseResultReceiver(TmmsSuiteComMainEntry entry){
        this.entry=entry;
    }
    final TmmsSuiteComMainEntry entry;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Log.d(TmmsSuiteComMainEntry.logTag, "onReceive: " + action);
        if ("com.pelsavio.tmmssuite.GetLicenseRequest.succ".equals(action)) {
            JobResult result = JobResult.getJobResult(intent.getExtras());
            if (result != null ) {
                LicenseInformation license = (LicenseInformation) result.result;
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
                try {
                    // expireDate holds seconds, so it is multiplied by 1000 to get milliseconds:
                    // "1700000000" becomes 1700000000000. A null or non-numeric value throws
                    // NumberFormatException and falls back to 0, so the log line still gets a
                    // date.
                    calendar.setTimeInMillis(Long.valueOf(license.expireDate) * 1000l);
                } catch (NumberFormatException ex) {
                    calendar.setTimeInMillis(0);
                }
                // Both the expiry and the current date use the device's short date format. They
                // are used only in the log line below.
                String dateString = DateFormat.getDateFormat(entry.getApplicationContext()).format(calendar.getTime());

                String currentDateString = DateFormat.getDateFormat(entry.getApplicationContext())
                  .format(new Date());

                Log.d(TmmsSuiteComMainEntry.logTag, "licenseChangeReceiver :status:" + license.licenseStatus
                        + " ,expireDate:" + license.expireDate
                        + ", expireDate:" + dateString
                        + ", now Date:" + currentDateString
                        + " ,bizType:" + license.bizType
                        + " ,autoRenew:" + license.autoRenew);
                // The branch follows entry.licenseState, not the license object just received.
                if (entry.licenseState.isLicensed()) {
                    entry.handleFullLicense();
                } else {
                    // When the state is not licensed, the license view is refreshed before the
                    // main view.
                    entry.updateLicenseView();
                    entry.refreshMainView();
                    ActivityManager activityManager = (ActivityManager)entry.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
                    if (!Login.pendingAction && info != null && info.topActivity.getClassName().equals(TmmsSuiteComMainEntry.class.getName())) {
                    } else {
                        Log.d(TmmsSuiteComMainEntry.logTag, "no need to check auto seat");
                    }
                }
            }
        } else if ("com.pelsavio.tmmssuite.GetLicenseRequest.erro".equals(action)) {
            Log.e(TmmsSuiteComMainEntry.logTag, "get License request failed");
            JobResult result = JobResult.getJobResult(intent.getExtras());
            if (result != null) {
                // The error result is unboxed as an Integer, so result.result is expected to hold
                // one.
                int errorCode = (Integer)result.result;
                if (entry.networkJobManager.isMupMode() == false) {
                    // Outside MU mode, only codes 95000518 and 95000519 get a response: an upgrade
                    // notification is posted and dialog 1009 opens. Any other code produces only
                    // the failure log above.
                    if ((errorCode == 95000518)
                            || (errorCode == 95000519)) {
                        UpgradeNotifier.showUpgradeNotification(context, 0);
                        entry.showDialog(1009);
                    }
                } else {
                    // MU mode
                    Log.d(TmmsSuiteComMainEntry.logTag, "receive GetLicense error in MU mode, error code: " + errorCode
                            + "  account status:" + entry.accountStatus.isLogin());
                    // ServiceUtil.recoverMupErrorCode turns the integer code into the string form
                    // compared in the else-if below.
                    String recError = ServiceUtil.recoverMupErrorCode(errorCode);
                    // Check the auth key error code first
                    if (!TextUtils.isEmpty(entry.networkJobManager.getAuthkeyErrorCode())) {
                        // A stored auth-key error code takes precedence over recError. It is
                        // copied to mupErrorCode and routed by account type: FA goes to
                        // handleAuthKeyError, PA goes to handlePurchaseError, and any other type
                        // goes to neither.
                        entry.mupErrorCode = entry.networkJobManager.getAuthkeyErrorCode();
                        Log.d(TmmsSuiteComMainEntry.logTag, "authkey error code is " + entry.mupErrorCode);
                        if (AccountManager2.getAccountType() == AccountType.FA) {
                            entry.handleAuthKeyError();
                        } else if (AccountManager2.getAccountType() == AccountType.PA){
                            entry.handlePurchaseError();
                        }
                    } else if (recError.equals("98000004") ||
                            recError.equals("MU001014") ||
                            recError.equals("MU001015") ||
                            recError.equals("MU001019") ||
                            recError.equals("MU001037") ||
                            recError.equals("MU001038") ||
                            recError.equals("MU001045") ||
                            recError.equals("MU001050")) {
                        // Only the listed recovered codes set mupErrorCode and call
                        // handleAuthKeyError. Any other MU code leaves the entry unchanged.
                        entry.mupErrorCode = recError;
                        entry.handleAuthKeyError();
                    }
                }
            }
        } else if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_DATE_CHANGED)) {
        } else if ("com.tmmssuite.consumer.enterak.net.error".equals(action)) {
            // The enterak.net.error action opens dialog 1010.
            entry.showDialog(1010);
        } else if ("com.pelsavio.tmmssuite.SetLicenseRequest.succ".equals(action)) {
            // A successful set-license request refreshes only the main view, not the license view.
            entry.refreshMainView();
        }  else if ("cancel_uninstall".equals(action)) {
            // cancel_uninstall finishes the entry activity.
            entry.finish();
        } else if ("com.pelsavio.tmmssuite.FeatureSetControl.succ".equals(action)) {
            // A feature-set change refreshes the license view before the main view, in the same
            // order as the unlicensed success path.
            entry.updateLicenseView();
            entry.refreshMainView();
        } else if ("com.pelsavio.tmmssuite.GetAuthKeyRequest.succ".equals(action)) {
        }
    }
}
