/*
 * Handles OK in the transfer-confirmation dialog. It dismisses the dialog, starts the license
 * transfer with the activity's activationKey, records E2ETracker success at once, and closes the
 * activity through finishWithSuccess.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

class TransferConfirmListener implements DialogInterface.OnClickListener {

    TransferConfirmListener(InputAKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        activity.jobManager.startTransferLicenseByAK(
                true, activity.activationKey);
        
        E2ETracker.trackSuccess(activity.getApplicationContext(), null);
        activity.finishWithSuccess();
    }

    private final InputAKActivity activity;
}
