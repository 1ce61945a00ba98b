package com.pelsavio.tmmssuite.consumer.parentalControls;

/**
 * After a too short first pattern: the error stays a second, then the handler clears it.
 */
class ClearErrorRunnable extends ClearErrorLater {

    ClearErrorRunnable(APPLockPatternActivity activity) {
        super(activity.handler, PatternHandler.MSG_CLEAR_ERROR);
    }
}
