package com.pelsavio.tmmssuite.consumer.parentalControls;

/**
 * Runs off the main thread after a wrong pattern: leaves the error pattern on screen for a second,
 * then has the handler clear it and enable the pattern view again.
 */
class WrongPasswordTask implements Runnable {

    final APPLockScreenActivity activity;

    WrongPasswordTask(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(LockHandler.MSG_RESET_PATTERN);
    }
}
