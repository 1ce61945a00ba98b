/*
 * Shows a title-less progress screen while sign-in and the settings scan run, and lets other
 * screens drive it through broadcasts with action ACTION_MAIN and a "message" extra. "privacy" and
 * "fetching_settings" change the status text, while "dismiss", an unknown value or a missing extra
 * closes the screen. The receiver is registered in onCreate and unregistered in onDestroy.
 * onResume opens NoNetworkActivity whenever no connected network is found.
 */
package com.pelsavio.socialprivacyscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

public class LoginProgressActivity extends BaseActivity {

	/**
	 * Receiver created in onCreate. onDestroy must unregister this same instance.
	 */
	private BroadcastReceiver mReceiver;

	/**
	 * Back is ignored, so only a broadcast, or leaving for another screen, ends this screen.
	 */
	@Override
	public void onBackPressed() {
		// disable back button
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("onCreate & registerReceiver");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_dialog);
		
		// register receiver for status update
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_MAIN);

		// The receiver is registered after setContentView, so findViewById in the handler finds
		// the status view.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent intent) {
				String msg = intent.getStringExtra("message");
				// A broadcast without the extra still closes the screen rather than leaving it
				// stuck open.
				if (msg == null) {
					LoginProgressActivity.this.finish();
					Logger.error("No message in the intent");
					return;
				}
				if (msg.equals("dismiss")) {
					LoginProgressActivity.this.finish();
				} else if (msg.equals("privacy")) {
					TextView statusTV = (TextView)findViewById(R.id.status_title);
					statusTV.setText(R.string.login_privacy_now);
				} else if (msg.equals("fetching_settings")) {
					TextView statusTV = (TextView)findViewById(R.id.status_title);
					statusTV.setText(R.string.login_fetching_settings);
				} else {
					// Any other text, for example "done", is treated like "dismiss" and finishes
					// the screen.
					LoginProgressActivity.this.finish();
				}
				Logger.info(msg);
			}
		};
		registerReceiver(mReceiver, iFilter);
		
		AnalyticsTracker.init(this);
        if(AnalyticsTracker.isEnabled()) {
        	AnalyticsTracker.sendScreen(this.getClass().getSimpleName());
        }
	}

	@Override
	protected void onDestroy() {
		Logger.info("onDestroy & unregisterReceiver");
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info("onResume");
		
		ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so both cases count as
		// offline.
		if (networkInfo == null || !networkInfo.isConnected()) {
			startActivity(new Intent(this, NoNetworkActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}
}
