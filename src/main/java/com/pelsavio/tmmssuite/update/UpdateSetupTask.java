package com.pelsavio.tmmssuite.update;

import com.pelsavio.tmmssuite.core.base.BaseTask;

/**
 * Start-up step of active update: deploys the AU module files through UpdateInitialAction.
 */
public class UpdateSetupTask extends BaseTask {
    @Override
    public boolean execute() {
        return new UpdateInitialAction().perform();
    }
}
