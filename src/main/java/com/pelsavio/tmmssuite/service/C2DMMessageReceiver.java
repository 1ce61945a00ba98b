package com.pelsavio.tmmssuite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the push message, which carries only a transaction ID, and starts the confirm-command
 * job that fetches the command sent under it.
 */
public class C2DMMessageReceiver extends BroadcastReceiver {

    public static final String TAG = ServiceConfig.makeLogTag(C2DMMessageReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        String transactionID = intent.getStringExtra(ServiceConfig.C2DM_DATA_KEY);
        Log.d(TAG, "receive push message, transaction id " + transactionID);
        NetworkJobManager.getInstance(context).startConfirmCommand(true, transactionID);
    }

}
