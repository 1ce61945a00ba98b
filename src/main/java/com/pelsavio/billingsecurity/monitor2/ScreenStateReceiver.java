package com.pelsavio.billingsecurity.monitor2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes screen on/off broadcasts to the ScreenStateMonitor that registered it.
 */
class ScreenStateReceiver extends BroadcastReceiver {
    final ScreenStateMonitor monitor;

    ScreenStateReceiver(ScreenStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            monitor.dispatchScreenState(true);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            monitor.dispatchScreenState(false);
        }
    }
}
