/*
 * Dialog button handler that closes the FeedbackActivity; the which argument is ignored, so any
 * button it is set on does the same.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

class FeedbackOkClickListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    FeedbackOkClickListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
