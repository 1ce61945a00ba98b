package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off while the lock screen is still locked: it is left as with the back key, so the
 * locked app is not on screen when the device wakes.
 */
class ScreenOffReceiver extends BroadcastReceiver {

    final APPLockScreenActivity activity;

    ScreenOffReceiver(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            return;
        }
        if (activity.unlocked || activity.isFinishing()) {
            return;
        }
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        activity.onBackPressed();
    }
}
