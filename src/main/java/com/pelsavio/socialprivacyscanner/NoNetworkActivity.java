package com.pelsavio.socialprivacyscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Shown while there is no network. When the network is back it sends MainActivity's
 * CONNECTIVITY_ACTION, so the scan goes on where it stopped, and closes.
 */
public class NoNetworkActivity extends TrackedActivity {

	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isConnected()) {
				sendBroadcast(new Intent(MainActivity.CONNECTIVITY_ACTION));
				finish();
			}
		}
	};

	final boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fpsa_no_network);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
