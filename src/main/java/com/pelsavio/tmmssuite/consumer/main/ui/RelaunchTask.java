package com.pelsavio.tmmssuite.consumer.main.ui;

import android.util.Log;

/**
 * Posted by ExtendProtection.relaunchMainEntry: once the main entry is back in front, it starts
 * the purchase of the chosen product there. Without a main entry instance it only logs.
 */
class RelaunchTask implements Runnable
{
    final ExtendProtection activity;
    final String productId;
    final String iapType;

    RelaunchTask(ExtendProtection extendP, String productId, String iapType)
    {
        this.activity = extendP;
        this.productId = productId;
        this.iapType = iapType;
    }

    @Override
    public void run()
    {
        TmmsSuiteComMainEntry mainUI = TmmsSuiteComMainEntry.getInstance();
        if (mainUI != null)
        {
            mainUI.showProduct(productId, iapType);
        }
        else
        {
            Log.d(ExtendProtection.TAG, "MainUI instance is null");
        }
    }
}
