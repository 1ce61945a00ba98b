package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

/**
 * Dialog button handler that turns the auto saver on. It checks the switch, stores the setting
 * through optimizerManager, applies the enabled state to the activity, marks the change as made by
 * the user, logs a customize event and dismisses the dialog.
 */
class AutoSaverEnableListener implements DialogInterface.OnClickListener {

    final AutoSaverActivity activity;

    AutoSaverEnableListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.enableSwitch.setChecked(true);
        activity.optimizerManager.setAutoSaverEnabled(true);

        activity.applyEnabled(true);
        activity.enabledByUser = true;
        AnalyticsTracker.trackEvent(activity, AnalyticsTracker.TYPE_CUSTOMIZE, activity.getClass().getSimpleName(), "Enable_AutoSaver", 1);
        dialog.dismiss();
	}
}
