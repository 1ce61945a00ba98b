/*
 * OK button of the bulk-delete failure alert; it closes the alert and leaves the adapter as the
 * result listener left it.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;

class DeleteResultDismissListener implements DialogInterface.OnClickListener {
    final DeleteApkResultListener resultListener;

    DeleteResultDismissListener(DeleteApkResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void onClick(DialogInterface dlg, int id) {
        dlg.dismiss();
    }
}
