package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Runs the Wi-Fi checker each time the device connects to a Wi-Fi network. WtpManager registers
 * it for the connectivity change when web threat protection starts.
 */
public class WifiConnectedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			WtpWifiAlertActivity.checkAndAlert(context);
		}
	}
}
