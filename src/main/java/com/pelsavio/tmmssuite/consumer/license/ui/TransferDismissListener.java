package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.E2ETracker;

/**
 * Cancelling the transfer confirmation (273) rolls the tracker back to the entry step, like its
 * cancel button.
 */
class TransferDismissListener implements DialogInterface.OnCancelListener {

    TransferDismissListener(InputAKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        E2ETracker.backToStep(activity.trackerSource);
    }

    private final InputAKActivity activity;

}
