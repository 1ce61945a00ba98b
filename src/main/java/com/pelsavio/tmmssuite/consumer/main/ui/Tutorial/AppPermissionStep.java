/*
 * Tutorial step for app permissions. setStepTitle shows the permission title. complete() marks the
 * step done, opens this app's details settings through PermissionHelper, then finishes the
 * tutorial activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.PermissionHelper;

class AppPermissionStep extends TutorialStep
{
    final PermissionTutorialActivity activity;

    AppPermissionStep(PermissionTutorialActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void setStepTitle()
    {
        activity.setTitle(R.string.enable_permission_title);
    }

    @Override
    public void complete()
    {
        super.complete();
        PermissionHelper.openAppDetailsSettings(activity);
        activity.finish();
    }
}
