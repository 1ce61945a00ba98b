/*
 * Handles the cancel button of transfer dialog 273. It rewinds E2ETracker to the activity's
 * trackerSource and dismisses the dialog, leaving the key screen open.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class TransferCancelListener implements DialogInterface.OnClickListener {

    TransferCancelListener(InputAKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {

        E2ETracker.backToStep(activity.trackerSource);
        dialog.dismiss();
    }

    private final InputAKActivity activity;

}
