package com.pelsavio.tmmssuite.uninstallprotection;

/**
 * Delayed check of the device admin state after the screen resumes: applies the change and
 * redraws the switch.
 */
class AdminCheckTask implements Runnable {

    final UninstallProtectionActivity activity;

    AdminCheckTask(UninstallProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.onAdminStateChanged();
        activity.refreshUI();
    }
}
