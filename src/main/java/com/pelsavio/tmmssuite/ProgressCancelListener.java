package com.pelsavio.tmmssuite;

import android.content.DialogInterface;

/**
 * Cancelling the help wait dialog closes help.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final HelpActivity activity;

    ProgressCancelListener(final HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelTimer();
        activity.finish();
    }
}
