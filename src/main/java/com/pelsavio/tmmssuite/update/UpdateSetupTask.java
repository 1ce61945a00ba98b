package com.pelsavio.tmmssuite.update;

import com.pelsavio.tmmssuite.core.base.BaseTask;

/**
 * Start-up step of active update: deploys the update files that the app ships (the AU module
 * files, the registered properties files and the first virus pattern) into the update path.
 */
public class UpdateSetupTask extends BaseTask {
    /** The virus pattern shipped with the app, deployed beside pattern.properties. */
    static final String FIRST_PATTERN = "vsapi.100000";

    @Override
    public boolean execute() {
        UpdateUtils.patchFileNames.add(FIRST_PATTERN);
        return UpdateUtils.deployPatchFiles();
    }
}
