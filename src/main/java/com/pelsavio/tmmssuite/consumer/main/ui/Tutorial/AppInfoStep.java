package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

/**
 * Tutorial step of the app-permission flow (its pages show the app info page and its permission
 * switches): completion opens the app info page, as AppPermissionStep does.
 */
class AppInfoStep extends AppPermissionStep
{
    AppInfoStep(PermissionTutorialActivity activity)
    {
        super(activity);
    }
}
