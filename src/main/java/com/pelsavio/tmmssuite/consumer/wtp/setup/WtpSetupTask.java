package com.pelsavio.tmmssuite.consumer.wtp.setup;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;

/**
 * Start-up step of web threat protection. The browser monitor it would start hands each visited
 * URL to block and check actions that this tree does not have, so the monitor is not started and
 * the step reports failure.
 */
public class WtpSetupTask extends BaseTask {
    @Override
    public boolean execute() {
        Logger.info("WTP setup skipped: no URL check actions");
        return false;
    }
}
