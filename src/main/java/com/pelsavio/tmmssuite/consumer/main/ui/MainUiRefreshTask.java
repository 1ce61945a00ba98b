/*
 * Pushes the purchase state and info held by PurchasePremSupportIntro to the main entry screen's
 * updatePremiumSupport, if that screen's instance exists, and logs an error otherwise.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import com.pelsavio.tmmssuite.core.sys.Logger;

class MainUiRefreshTask implements Runnable {
    final PurchasePremSupportIntro activity;

    MainUiRefreshTask(PurchasePremSupportIntro activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TmmsSuiteComMainEntry mainUI = TmmsSuiteComMainEntry.getInstance();
        if (mainUI != null) {
            // Both fields are read when run executes, not when the task is built.
            mainUI.updatePremiumSupport(activity.purchaseState, activity.purchaseInfo);
        } else {
            Logger.error("MainUI instance is null");
        }
    }
}
