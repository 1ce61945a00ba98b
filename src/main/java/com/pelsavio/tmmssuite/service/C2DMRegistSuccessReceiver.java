/*
 * Refreshes the stored SIM subscriber ID in AppPreferences whenever this receiver gets a
 * broadcast; the action is only logged, not checked.
 */
package com.pelsavio.tmmssuite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.SubscriberIdProvider;

public class C2DMRegistSuccessReceiver extends BroadcastReceiver {

    public static final String TAG = ServiceConfig.makeLogTag(C2DMRegistSuccessReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "receive broadcast: " + intent.getAction());
        updateSIMCardInfo(context);
    }

    /**
     * Whatever SubscriberIdProvider returns, null included, goes straight to
     * AppPreferences.setSimImsi.
     */
    public void updateSIMCardInfo(Context context) {
        String imsi = SubscriberIdProvider.getSubscriberId(context);
        Log.d(TAG, "update imsi to " + imsi);
        AppPreferences.setSimImsi(imsi);
    }

}
