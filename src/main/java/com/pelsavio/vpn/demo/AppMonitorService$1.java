package com.pelsavio.vpn.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.util.Log;

import org.strongswan.android.logic.CharonVpnService;

class AppMonitorService$1 extends BroadcastReceiver {
	final AppMonitorService service;

	AppMonitorService$1(AppMonitorService service) {
		this.service = service;
	}
	
	public void onReceive(Context context, Intent intent) {
		boolean isConnected;
		if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
			Parcelable parcelableExtra = intent.getParcelableExtra("networkInfo");
			if (parcelableExtra != null)
			{
				NetworkInfo networkInfo = (NetworkInfo)parcelableExtra;
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					isConnected = true;			
				} else {
					isConnected = false;			
				}

				if(isConnected) {
					Log.d(AppMonitorService.TAG, "wifi network is connected");
				}
				else
				{
					Log.d(AppMonitorService.TAG, "no network here!");
				}		
			}
		}
		else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
		{
            Log.d(AppMonitorService.TAG, "[wifiReceiver][onReceive] receive broadcast event! action = " + intent.getAction());

			AppMonitorService.mCurrentNetworkType = this.service.getCurrentNetworkType(intent);
            // network type 4: mobile
            if(AppMonitorService.mCurrentNetworkType == 4 ) {
            	Log.d(AppMonitorService.TAG, "[wifiReceiver][onReceive] ready to enable compression");
              	CharonVpnService.notifyNetworkChange();
            	this.service.wakeUpVPN();
            }
            else {
            	Log.d(AppMonitorService.TAG, "[wifiReceiver][onReceive] ready to disable compression");
            }
		}
	}
}
