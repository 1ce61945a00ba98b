package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Receives the in-app billing setup result (BillingNotifier) for ExtendProtection. When billing
 * set up (10111) the product list is requested, and ExtendProtectionProductInfoReceiver fills the
 * screen and closes the wait dialog. Any other result (10000 unavailable, 10222 disposed,
 * 10333 failed) closes the wait dialog and shows that in-app purchase is not supported. Also
 * runs RelaunchTask.
 */
class ProductInfoHandler extends Handler
{
    final ExtendProtection activity;

    ProductInfoHandler(ExtendProtection extendP)
    {
        super(Looper.getMainLooper());
        this.activity = extendP;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Log.d(ExtendProtection.TAG, "billing setup message " + msg.what);
        switch (msg.what)
        {
            case 10111:
                activity.networkJobManager.startGetProductInfoList(false);
                break;
            case 10000:
            case 10222:
            case 10333:
                activity.dismissWaitDialog();
                activity.showIapNotSupported();
                break;
            default:
                break;
        }
    }
}
