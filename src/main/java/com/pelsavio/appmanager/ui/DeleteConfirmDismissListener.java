/*
 * Cancel button of the bulk-delete confirmation; it only dismisses the dialog and leaves the
 * selection and the files untouched.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;

class DeleteConfirmDismissListener implements DialogInterface.OnClickListener {
    final DeleteApkClickListener deleteListener;

    DeleteConfirmDismissListener(DeleteApkClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void onClick(DialogInterface dlg, int id) {
        dlg.dismiss();
    }
}
