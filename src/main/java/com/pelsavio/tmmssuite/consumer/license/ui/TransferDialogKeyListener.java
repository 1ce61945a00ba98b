/*
 * Key listener for the transfer-confirmation dialog. Back rewinds E2ETracker to the activity's
 * trackerSource and dismisses the dialog. It returns true for every key, so the dialog itself
 * handles no key.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class TransferDialogKeyListener implements DialogInterface.OnKeyListener {

    TransferDialogKeyListener(InputAKActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent arg2) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            E2ETracker.backToStep(activity.trackerSource);
            dialog.dismiss();
        }
        return true;
    }

    private final InputAKActivity activity;

}
