package com.pelsavio.tmmssuite.consumer.parentalControls;

/**
 * Runs off the main thread after a confirmation that does not match: leaves the error on screen for a second,
 * then has the handler clear it.
 */
class ClearConfirmRunnable implements Runnable {

    final APPLockPatternActivity activity;

    ClearConfirmRunnable(APPLockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(PatternHandler.MSG_CLEAR_CONFIRM);
    }
}
