/*
 * Closes the FeedbackActivity when the dialog it is attached to is cancelled, for example with the
 * back key.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class FeedbackCloseOnCancelListener implements DialogInterface.OnCancelListener {
    final FeedbackActivity activity;

    FeedbackCloseOnCancelListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
