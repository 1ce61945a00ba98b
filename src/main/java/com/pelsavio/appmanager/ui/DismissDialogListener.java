/*
 * Dialog button handler whose only action is to dismiss the dialog it was clicked in.
 */
package com.pelsavio.appmanager.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final AppMoveableFragment fragment;

    DismissDialogListener(AppMoveableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
