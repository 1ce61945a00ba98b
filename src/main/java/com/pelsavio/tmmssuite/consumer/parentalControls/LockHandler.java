package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.os.Handler;
import android.os.Message;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Main-thread handler of APPLockScreenActivity. Background tasks (WrongPasswordTask,
 * LockTimerTask, LockTimeCheckTask) post here to touch the views.
 */
class LockHandler extends Handler {

    static final int MSG_RESET_PATTERN = 1;
    static final int MSG_SHOW_LOCK_TIME = 2;
    static final int MSG_START_LOCK_TIMER = 3;
    static final int MSG_LOCK_EXPIRED = 4;

    /** How long the PIN input stays locked after five wrong PINs. */
    static final int LOCK_MINUTES = 5;

    final APPLockScreenActivity activity;

    LockHandler(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Whole minutes (rounded up) left of the PIN lock, 0 once it has run out.
     */
    static long remainingMinutes(long lockTime) {
        long left = lockTime + LOCK_MINUTES * 60000L - System.currentTimeMillis();
        if (left <= 0) {
            return 0;
        }
        return (left + 59999L) / 60000L;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESET_PATTERN:
                activity.patternView.reset();
                activity.patternView.setEnabled(true);
                break;
            case MSG_SHOW_LOCK_TIME: {
                long minutes = remainingMinutes(activity.lockTime);
                if (minutes > 0) {
                    activity.passwordErrorView.setText(String.format(
                            activity.getString(R.string.app_lock_pin_locked_time), minutes));
                } else {
                    endLock();
                }
                break;
            }
            case MSG_START_LOCK_TIMER:
                if (activity.timer != null) {
                    activity.timer.cancel();
                }
                activity.startLockTimer();
                break;
            case MSG_LOCK_EXPIRED:
                endLock();
                break;
        }
    }

    /**
     * The PIN lock is over: stop the timer, forget the lock time and let the user type again.
     */
    private void endLock() {
        if (activity.timer != null) {
            activity.timer.cancel();
            activity.timer = null;
        }
        activity.lockTime = 0L;
        activity.timestampPrefs.edit().remove(activity.packageName).commit();
        activity.passwordErrorView.setText("");
        activity.pinInput.setTextColor(activity.getResources().getColor(R.color.text_major));
        activity.pinInput.setEnabled(true);
        activity.pinInput.requestFocus();
    }
}
