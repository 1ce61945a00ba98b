package com.pelsavio.tmmssuite.consumer.parentalControls;

/**
 * Runs off the main thread after a too short first pattern: leaves the error on screen for a second,
 * then has the handler clear it.
 */
class ClearErrorRunnable implements Runnable {

    final APPLockPatternActivity activity;

    ClearErrorRunnable(APPLockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(PatternHandler.MSG_CLEAR_ERROR);
    }
}
