/*
 * Cancel button of the single-APK delete confirmation; it only closes the dialog, so no file is
 * deleted and the adapter is not changed.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;

class DeleteDetailCancelListener implements DialogInterface.OnClickListener {
    final DeleteDetailConfirmListener detailConfirmListener;

    DeleteDetailCancelListener(DeleteDetailConfirmListener detailConfirmListener) {
        this.detailConfirmListener = detailConfirmListener;
    }

    public void onClick(DialogInterface dlg, int id) {
        dlg.dismiss();
    }
}
