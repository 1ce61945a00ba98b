/*
 * Listens for account broadcasts on behalf of SettingsActivity: a login or account-creation
 * success closes the activity, and a sync-info success refreshes its account title and preference.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LoginSuccessReceiver extends BroadcastReceiver {
    final SettingsActivity activity;

    LoginSuccessReceiver(SettingsActivity activity2) {
        activity = activity2;
    }

    public void onReceive(Context context, Intent intent) {
        Log.d(SettingsActivity.logTag, "receive action " + intent.getAction());
        String action = intent.getAction();
        if (action.equals("com.tmmssuite.consumer.login.success")) {
            activity.finish();
        } else if (action.equals("com.tmmssuite.consumer.createaccount.success")) {
            activity.finish();
        } else if (action.equals("com.tremdmicro.consumer.SYNC_INFO_SUCCESS")) {
            // The category title is refreshed before the account preference; actions other than
            // these three are ignored.
            activity.refreshAccountCategoryTitle();
            activity.refreshAccountPreference();
        }
    }
}
