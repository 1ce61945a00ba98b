package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.settings.AppSettings;

/**
 * Receives the answer of a SelfProtectionChecker for ParentalControlsActivity. A required lock
 * opens the lock screen with request code 1, so its result comes back to onActivityResult like a
 * lock started by the activity itself.
 */
class SelfProtectionCallback {

    final ParentalControlsActivity activity;

    SelfProtectionCallback(ParentalControlsActivity activity) {
        this.activity = activity;
    }

    final Context getContext() {
        return activity.getApplicationContext();
    }

    final void onLockRequired(String pkg) {
        activity.selfProtectionChecker = null;

        // The screen went away while checking: clear the flag so the next resume checks again.
        if (activity.isFinishing() || !activity.resumed) {
            AppSettings.setSelfProtectionShowing(false);
            return;
        }

        Intent intent = new Intent(activity, APPLockScreenActivity.class);
        intent.putExtra("PKG_NAME", pkg);
        activity.startActivityForResult(intent, 1);
    }

    final void onUnlocked(String pkg) {
        activity.selfProtectionChecker = null;
        activity.resultPending = true;
        AppSettings.setSelfProtectionShowing(false);
    }
}
