package com.pelsavio.tmmssuite.consumer.parentalControls;

/**
 * Run on resume when a PIN lock time was saved: the lock goes on (timer restarted) while it has
 * not run out, otherwise it is ended.
 */
class LockTimeCheckTask implements Runnable {

    final APPLockScreenActivity activity;

    LockTimeCheckTask(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LockHandler.remainingMinutes(activity.lockTime) > 0) {
            activity.handler.sendEmptyMessage(LockHandler.MSG_START_LOCK_TIMER);
        } else {
            activity.handler.sendEmptyMessage(LockHandler.MSG_LOCK_EXPIRED);
        }
    }
}
