package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.DialogInterface;

class WipeDialogOkListener implements DialogInterface.OnClickListener {

    final ParentalControlsActivity activity;

    WipeDialogOkListener(ParentalControlsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the remote wipe notice.
        dialog.dismiss();
    }
}
