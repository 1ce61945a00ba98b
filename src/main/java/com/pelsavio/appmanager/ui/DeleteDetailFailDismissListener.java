/*
 * OK button of the alert shown when deleting one APK from its detail view fails; it just closes
 * that alert.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;

class DeleteDetailFailDismissListener implements DialogInterface.OnClickListener {
    final DeleteDetailResultListener detailResultListener;

    DeleteDetailFailDismissListener(DeleteDetailResultListener detailResultListener) {
        this.detailResultListener = detailResultListener;
    }

    public void onClick(DialogInterface dlg, int id) {
        dlg.dismiss();
    }
}
