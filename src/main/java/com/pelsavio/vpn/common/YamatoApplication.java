/*
 * At process start, broadcasts YAMATO_INIT, an action TmCommBroadcastReceiver handles by
 * refreshing YamatoGlobal's block device list.
 */
package com.pelsavio.vpn.common;

import android.app.Application;
import android.content.Intent;

public class YamatoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Intent vpnIntent = new Intent();
		vpnIntent.setAction("com.pelsavio.vpn.YAMATO_INIT");
        sendBroadcast(vpnIntent);
    }
}
