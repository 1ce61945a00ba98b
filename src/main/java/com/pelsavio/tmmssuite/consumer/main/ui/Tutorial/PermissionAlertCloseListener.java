/*
 * Close handler for the permission alert: it calls finish() on the PermissionAlertDialog it holds
 * and changes no preference.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

class PermissionAlertCloseListener implements View.OnClickListener
{
    final PermissionAlertDialog dialog;

    PermissionAlertCloseListener(PermissionAlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.finish();
    }
}
