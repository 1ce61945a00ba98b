/*
 * Finishes the FeedbackActivity when its dialog is cancelled instead of answered with a button,
 * such as with the back key.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class FeedbackFinishOnCancelListener implements DialogInterface.OnCancelListener {
    final FeedbackActivity activity;

    FeedbackFinishOnCancelListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
