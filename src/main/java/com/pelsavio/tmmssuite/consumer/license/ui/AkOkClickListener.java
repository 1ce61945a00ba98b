/*
 * Handles the OK button on the key-entry grid: it joins the grid fields into one hyphenated,
 * upper-case key, checks and stores it, and, for a signed-in or fake-signed-in user, starts the
 * code-info lookup whose result ActivateCodeReceiver handles.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class AkOkClickListener implements android.view.View.OnClickListener {
	final InputAKActivity activity;

	AkOkClickListener(InputAKActivity inputAKActivity) {
		activity = inputAKActivity;
	}

	@SuppressLint("DefaultLocale")
	public void onClick(View view) {
		AnalyticsTracker.trackEvent(activity, AnalyticsTracker.TYPE_BUTTON_CLICK,
				com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity.class.getSimpleName(), "OK", 1);
		String s1 = "";
		int i1 = 0;
		// Fields join in order with a hyphen before all but the first, and the first field under
		// four characters stops with the empty-key message; "ab12", "CD34" and "ef56" give
		// "ab12-CD34-ef56".
		do {
			if (i1 >= activity.keyGridFields.size()) {
				break;
			}
			String s4 = ((EditText) activity.keyGridFields.get(i1)).getText().toString();
			if (s4 == null || s4.length() < 4) {
				activity.errorMessage.setVisibility(0);
				activity.errorMessage.setText(R.string.enter_ak_err_msg_empty);
				return;
			}
			if (i1 != 0) {
				s4 = (new StringBuilder()).append("-").append(s4).toString();
			}
			s1 = (new StringBuilder()).append(s1).append(s4).toString();
			i1++;
		} while (true);
		// Upper-cased before validation, so the example becomes "AB12-CD34-EF56".
		String s2 = s1.toUpperCase();
		if (!activity.isValidKey(s2)) {
			activity.errorMessage.setVisibility(0);
			activity.errorMessage.setText(R.string.enter_ak_err_msg_wrong);
			return;
		}
		activity.activationKey = s2;
		AppPreferences.setInputAk(activity.activationKey);
		Log.d(InputAKActivity.TAG, (new StringBuilder()).append("input AK is: ").append(activity.activationKey).toString());
		NetworkInfo networkinfo = ((ConnectivityManager) activity.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
		// No network shows dialog 1016, yet the sign-in check below still runs.
		if (networkinfo == null || !networkinfo.isConnectedOrConnecting()) {
			activity.showDialog(1016);
		}
		// Only a real or fake sign-in starts the lookup with progress dialog 263, which
		// ActivateCodeReceiver dismisses; otherwise dialog 275 shows and no request is sent.
		if (activity.jobManager.isLogin() || activity.jobManager.isLoginWithFakeAccount()) {
			activity.jobManager.startGetActivateCodeInfo(false, activity.activationKey);
			activity.showDialog(263);
			return;
		} else {
			activity.showDialog(275);
			return;
		}
	}
}
