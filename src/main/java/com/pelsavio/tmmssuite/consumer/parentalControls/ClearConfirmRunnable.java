package com.pelsavio.tmmssuite.consumer.parentalControls;

/**
 * After a confirmation that does not match the first pattern: the error stays a second, then the
 * handler clears it.
 */
class ClearConfirmRunnable extends ClearErrorLater {

    ClearConfirmRunnable(APPLockPatternActivity activity) {
        super(activity.handler, PatternHandler.MSG_CLEAR_CONFIRM);
    }
}
