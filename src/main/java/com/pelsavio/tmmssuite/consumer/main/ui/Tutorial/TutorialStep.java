/*
 * Base class for a tutorial step: it holds the tutorial activity and starts uncompleted.
 * complete() sets the completed flag. onResume and onRequestPermissionsResult are empty hooks for
 * subclasses.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

abstract class TutorialStep
{
    final PermissionTutorialActivity activity;

    protected boolean completed;

    TutorialStep(PermissionTutorialActivity activity)
    {
        this.activity = activity;
        completed = false;
    }

    void onResume()
    {
    }

    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
    }

    abstract void setStepTitle();

    void complete()
    {
        completed = true;
    }

}
