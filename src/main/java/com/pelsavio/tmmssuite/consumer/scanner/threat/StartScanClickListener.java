package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.pelsavio.tmmssuite.antimalware.scan.NetworkAlert4Cloud;
import com.pelsavio.tmmssuite.consumer.scanner.ScanningActivity;

/**
 * Starts the first threat scan. Without a network the cloud alert opens first; its result 1
 * comes back to FirstScanAlert.onActivityResult, which then starts the scan.
 */
class StartScanClickListener implements View.OnClickListener {
	final FirstScanAlert activity;

	StartScanClickListener(FirstScanAlert activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NetworkInfo network = ((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnectedOrConnecting()) {
			Intent intent = new Intent(activity, NetworkAlert4Cloud.class);
			intent.putExtra("alert_type", 1);
			activity.startActivityForResult(intent, 0);
			return;
		}
		ScanningActivity.setScanType(1);
		ScanningActivity.fromFirstScanAlert = true;
		activity.startActivity(new Intent(activity, ScanningActivity.class));
		activity.finish();
	}
}
