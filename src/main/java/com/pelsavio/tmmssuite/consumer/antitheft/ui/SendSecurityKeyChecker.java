/*
 * Lets the user resend the security key through a confirmation dialog. A send is throttled to one
 * per 30 seconds, and the result comes back by broadcast. Every method is a synchronized static,
 * so the last send time and the single shared receiver are guarded by the class lock. Callers
 * should register the callback before sending and unregister it later with a Context that can
 * unregister the same receiver.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.antitheft.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

public class SendSecurityKeyChecker {

	/**
	 * Minimum gap between sends in milliseconds, so 30 * 1000 = 30000.
	 */
	private static final long SEND_INTERVAL = 30 * 1000;
	/**
	 * With -1 or 0, the first send always goes through, because the current epoch time is far more
	 * than 30 seconds past either value.
	 */
	private static long sLastSendTime = -1;
	/**
	 * One instance is shared by every register and unregister call. Android throws
	 * IllegalArgumentException when unregistering a receiver that is not registered, so each
	 * unregister must follow a register.
	 */
	private static BroadcastReceiver responseReceiver = new SendKeyResultReceiver();

	public synchronized static void registerSendSecurityKeyCallback(Context ctx){
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ"); //TODO use constant instead of literals
		filter.addAction("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro"); //TODO use constant instead of literals
		// Limits matches to broadcasts whose categories, if they carry any, are this app's package
		// name.
		filter.addCategory(ctx.getPackageName());

		ctx.registerReceiver(responseReceiver, filter);
	}
	
	public synchronized static void resetLastSendTime() {
		sLastSendTime = 0;
	}

	public synchronized static void sendSecurityKey(Context ctx){
		final long now = System.currentTimeMillis();

		// The absolute difference also blocks a send when the clock has moved backwards by less
		// than 30 s. For example, a last send at 100000 and now at 120000 differ by 20000, which
		// is not above 30000, so the user only sees the "too soon" toast.
		if(Math.abs(now - sLastSendTime) > SEND_INTERVAL){
			// The time is stored before the job starts, so a second tap that arrives during the
			// request is throttled.
			sLastSendTime = now;
			NetworkJobManager.getInstance(ctx).startRetriveSuperKey(false);
		}else{
			final String message = ctx.getString(R.string.send_security_key_time_short);
			Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
		}
	}

	public synchronized static void showNotifyDialog(Context ctx){
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(R.string.send_security_key_dlg_content);
		builder.setTitle(R.string.send_security_key_dlg_title);
		builder.setPositiveButton(com.pelsavio.tmmssuite.consumer.antitheft.R.string.iot_re_init
				, new SendKeyClickListener(ctx));
		builder.setNegativeButton(com.pelsavio.tmmssuite.consumer.antitheft.R.string.iot_case_start_antitheft_cancelinit,
				new DismissClickListener());
		builder.show();
	}

	public synchronized static void unRegisterSendSecurityKeyCallback(Context ctx){
		ctx.unregisterReceiver(responseReceiver);
	}
}
