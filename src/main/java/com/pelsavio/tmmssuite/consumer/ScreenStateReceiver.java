/*
 * Handles screen-on, screen-off and user-present broadcasts, plus a custom
 * first_launch_notification action, for MainService. On screen-on it keeps a notify counter and a
 * daily flag in AppPreferences, and at certain counter values it sends message 100 through
 * appHandler, which refreshes the permission notification. Screen-off cancels the service's
 * pendingRunnable. User-present asks the service to schedule its delayed task while CALL_PHONE is
 * still denied.
 */
package com.pelsavio.tmmssuite.consumer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.pelsavio.billingsecurity.monitor2.NetworkSafetyUtils;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.PermissionHelper;

class ScreenStateReceiver extends BroadcastReceiver {
    final MainService service;

    ScreenStateReceiver(MainService service) {
       this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        // One message is prepared for every broadcast, but only the screen-on and first-launch
        // branches send it.
        Message message = service.appHandler.obtainMessage();
        message.what = 100;

        // All permission flags are read up front because several branches store or pass the same
        // set.
        boolean canDrawOverlays = PermissionHelper.canDrawOverlays(context);
        boolean isGrantedWrite = PermissionHelper.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isGrantedCall = PermissionHelper.isGranted(context, Manifest.permission.CALL_PHONE);
        boolean isGrantedLocal = PermissionHelper.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean isGrantedContacts = PermissionHelper.isGranted(context, Manifest.permission.READ_CONTACTS);
        boolean isGrantedWTP = PermissionHelper.isWtpGranted();
        boolean isGrantedAppBlock =  PermissionHelper.isAppBlockGranted(context);

        int count = AppPreferences.getNotifyCount();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (!LicenseUtils.needsLicenseCheck(context)) {
                long dateCurrent = System.currentTimeMillis();
                long dateSaved = AppPreferences.getSavedDate();
                // On a new calendar day, while the flag is set, the counter goes up by one and the
                // flag is cleared. Example: stored count 2, flag set, saved date yesterday: the
                // count becomes 3 and today's date is saved.
                if (AppPreferences.isPremium24HrsPass() && !NetworkSafetyUtils.isSameDay(dateCurrent, dateSaved)) {
                    count++;
                    AppPreferences.setNotifyCount(count);
                    AppPreferences.setSavedDate(dateCurrent);
                    AppPreferences.setPremium24HrsPass(false);
                }

                // Setting the flag here lets this block run only once until the next day change. A
                // notification is sent when the count is 1, 3, 7 or at least 8 and setup is
                // complete, and the count then restarts at 1. With setup complete, the following
                // days therefore give 2 (silent), then 3 (sent), then back to 1.
                if (!AppPreferences.isLockScreen() && !AppPreferences.isPremium24HrsPass()) {
                    AppPreferences.setPremium24HrsPass(true);
                    boolean setupcompleted = AppPreferences.isSetupCompleted(canDrawOverlays, isGrantedWrite, isGrantedCall,
                            isGrantedLocal, isGrantedContacts, isGrantedWTP, isGrantedAppBlock);
                    if ((count == 1 || count == 3 || count == 7 || count >= 8) && setupcompleted) {
                        service.appHandler.sendMessage(message);
                        AppPreferences.setNotifyCount(1);
                        AppPreferences.savePermissionStates(canDrawOverlays, isGrantedWrite, isGrantedCall, isGrantedLocal, isGrantedContacts, isGrantedWTP, isGrantedAppBlock);
                    }
                }

            } else {
                // While a license check is needed, the counter and flag are reset and every
                // permission is recorded as granted.
                AppPreferences.setNotifyCount(1);
                AppPreferences.setPremium24HrsPass(false);
                AppPreferences.savePermissionStates(true, true, true, true, true, true, true);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (service.delayHandler != null && service.pendingRunnable != null) {
                service.delayHandler.removeCallbacks(service.pendingRunnable);
            }
        } else if (action.equals("first_launch_notification")) {
            // Sets up the same state as a sent screen-on notification, then sends message 100
            // without checking the counter or setup.
            AppPreferences.setNotifyCount(1);
            AppPreferences.setPremium24HrsPass(true);
            AppPreferences.savePermissionStates(canDrawOverlays, isGrantedWrite, isGrantedCall, isGrantedLocal, isGrantedContacts, isGrantedWTP, isGrantedAppBlock);
            service.appHandler.sendMessage(message);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (!PermissionHelper.isGranted(service.getApplicationContext(), Manifest.permission.CALL_PHONE)) {
                service.scheduleDelayedTask();
            }
        }
    }
}
