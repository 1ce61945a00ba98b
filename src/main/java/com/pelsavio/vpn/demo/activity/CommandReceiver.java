package com.pelsavio.vpn.demo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.vpn.demo.AppCommandsConstants;

/**
 * Receives AppMonitorService's ACTION_SECURE_APP_RESULT for ProtectedAppsActivity, which registers
 * it, and shows the reported google and bank protection on its switches.
 */
class CommandReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppCommandsConstants.ACTION_SECURE_APP_RESULT.equals(intent.getAction())) {
            return;
        }
        if (context instanceof ProtectedAppsActivity) {
            ProtectedAppsActivity activity = (ProtectedAppsActivity) context;
            activity.google = intent.getBooleanExtra("google", false);
            activity.bank = intent.getBooleanExtra("bank", false);
            Log.d(ProtectedAppsActivity.TAG, "secure apps google:" + activity.google + " bank:" + activity.bank);
            activity.updateCheckBoxView();
        }
    }
}
