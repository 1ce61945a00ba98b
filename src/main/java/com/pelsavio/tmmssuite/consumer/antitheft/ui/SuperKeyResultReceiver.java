/*
 * Broadcast receiver that shows a long toast telling whether the super-key request succeeded. Only
 * the RetrieveSuperKeyRequest.succ action gives the success text, and every other action, null
 * included, shows the network error text.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

final class SuperKeyResultReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ".equals(intent.getAction()))
			Toast.makeText(context,
					context.getString(R.string.send_super_key_success),
					Toast.LENGTH_LONG).show();
		else
			Toast.makeText(context,
					context.getString(R.string.network_error_send_super_key),
					Toast.LENGTH_LONG).show();
	}
}
