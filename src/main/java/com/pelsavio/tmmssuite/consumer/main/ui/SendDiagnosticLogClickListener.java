/*
 * Handles the send-diagnostic-log dialog button: it logs the click, shows dialog 1010, and then
 * asks SettingsActivity to send the log file.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class SendDiagnosticLogClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SendDiagnosticLogClickListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public void onClick(DialogInterface dialog, int which) {
        AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "SendDiagnosticLog", 1);
        try {
            activity.showDialog(1010, null);
            activity.sendFileToCtis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
