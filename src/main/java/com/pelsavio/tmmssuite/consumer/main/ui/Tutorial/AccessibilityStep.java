/*
 * Tutorial step for enabling accessibility. setStepTitle shows its title on the tutorial activity.
 * complete() marks the step done, opens the system accessibility settings through
 * PermissionHelper, then finishes the activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.PermissionHelper;

class AccessibilityStep extends TutorialStep
{
    final PermissionTutorialActivity activity;

    AccessibilityStep(PermissionTutorialActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void setStepTitle()
    {
        activity.setTitle(R.string.enable_accessibility_title);
    }

    @Override
    public void complete()
    {
        super.complete();
        PermissionHelper.openAccessibilitySettings(activity);
        activity.finish();
    }
}
