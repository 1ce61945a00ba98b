package com.pelsavio.tmmssuite.consumer.parentalControls;

import java.util.TimerTask;

/**
 * Runs every minute on the lock timer while the PIN input is locked, and has the handler show the
 * minutes left (or end the lock).
 */
class LockTimerTask extends TimerTask {

    final APPLockScreenActivity activity;

    LockTimerTask(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        activity.handler.sendEmptyMessage(LockHandler.MSG_SHOW_LOCK_TIME);
    }
}
