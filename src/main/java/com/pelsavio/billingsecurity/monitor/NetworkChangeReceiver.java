package com.pelsavio.billingsecurity.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each connectivity change to the billing monitor as a network check request (message 1),
 * so a payment app in use is judged again on the network it now uses.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BillingMonitor.getInstance(context).getHandler().sendEmptyMessage(1);
    }
}
