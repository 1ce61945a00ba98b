/*
 * Tutorial step for usage access. setStepTitle shows the usage-access title. complete() marks the
 * step done, opens the usage access settings through PermissionHelper, then finishes the tutorial
 * activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.PermissionHelper;

class UsageAccessStep extends TutorialStep
{
    final PermissionTutorialActivity activity;

    UsageAccessStep(PermissionTutorialActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void setStepTitle()
    {
        activity.setTitle(R.string.enable_usage_access_title);
    }

    @Override
    public void complete()
    {
        super.complete();

        PermissionHelper.openUsageAccessSettings(activity);
        activity.finish();
    }
}
