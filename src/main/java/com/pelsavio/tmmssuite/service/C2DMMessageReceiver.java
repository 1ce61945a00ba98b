package com.pelsavio.tmmssuite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the push message, which carries only a transaction ID, and starts the confirm-command
 * job that fetches the command sent under it. Also keeps the registration ID that the push
 * service's registration reply carries.
 */
public class C2DMMessageReceiver extends BroadcastReceiver {

    public static final String TAG = ServiceConfig.makeLogTag(C2DMMessageReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ServiceConfig.C2DM_REGISTRATION_CALLBACK_INTENT.equals(intent.getAction())) {
            String registrationID = intent.getStringExtra("registration_id");
            PreferenceHelper prefs = PreferenceHelper.getInstance(context);
            if (registrationID != null)
                prefs.setGcmRegistrationIDWithPidCheck(registrationID, prefs.pid());
            return;
        }
        String transactionID = intent.getStringExtra(ServiceConfig.C2DM_DATA_KEY);
        Log.d(TAG, "receive push message, transaction id " + transactionID);
        NetworkJobManager.getInstance(context).startConfirmCommand(true, transactionID);
    }

}
