package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen and account broadcasts for ParentalControlsActivity. Turning the screen off drops an
 * earlier unlock, so the lock is asked for again when the screen comes back on; login or account
 * creation refreshes the lock-setting menu item.
 */
class ScreenStateReceiver extends BroadcastReceiver {

    final ParentalControlsActivity activity;

    ScreenStateReceiver(ParentalControlsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent || null == intent.getAction()) {
            return;
        }

        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            activity.resultPending = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (activity.resumed) {
                activity.checkSelfProtection();
            }
        } else if ("com.tmmssuite.consumer.createaccount.success".equals(action)
                || "com.tmmssuite.consumer.login.success".equals(action)) {
            activity.invalidateOptionsMenu();
        }
    }
}
