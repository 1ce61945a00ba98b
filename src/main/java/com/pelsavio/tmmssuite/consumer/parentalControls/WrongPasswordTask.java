package com.pelsavio.tmmssuite.consumer.parentalControls;

/**
 * After a wrong pattern: the error pattern stays a second, then the handler clears it and enables
 * the pattern view again.
 */
class WrongPasswordTask extends ClearErrorLater {

    WrongPasswordTask(APPLockScreenActivity activity) {
        super(activity.handler, LockHandler.MSG_RESET_PATTERN);
    }
}
