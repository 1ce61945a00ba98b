/*
 * Confirm handler for the permission alert. If the dialog's resumedFromSettings flag is set, it
 * first stores true through AppPreferences.setAlertWindowAndUsageAccess. It then always starts the
 * tutorial via PermissionTutorialActivity.startWithUsageAccess.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

class PermissionAlertConfirmListener implements View.OnClickListener
{
    final PermissionAlertDialog dialog;

    PermissionAlertConfirmListener(PermissionAlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        if (dialog.resumedFromSettings)
        {
            AppPreferences.setAlertWindowAndUsageAccess(true);
        }
        PermissionTutorialActivity.startWithUsageAccess(dialog);
    }
}
