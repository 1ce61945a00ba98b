/*
 * Reacts to Android user-switch broadcasts by setting the static LockRunnable flags. When this
 * user goes to the background the lock screen is hidden; when it returns, a new LockRunnable
 * starts on its own thread. AntitheftReceiver ignores its broadcasts while the foreground flag is
 * false.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockRunnable;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.util.LogTag;

public class AndroidUserSwitchReceiver extends BroadcastReceiver {
	private static final String logTag = LogTag.tagFor(AndroidUserSwitchReceiver.class);
	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null || intent.getAction() == null) {
			return;
		}
		String action = intent.getAction();
		if (Intent.ACTION_USER_BACKGROUND.equals(action)) {
			Log.d(logTag, "TMMS's User has gone background");
			LockRunnable.inBackground = true;
			LockRunnable.foreground = false;
			LockScreenUIService.hideLockScreen();
		}else if(Intent.ACTION_USER_FOREGROUND.equals(action)){
			Log.d(logTag, "TMMS's User has come back");
			Runnable r = new LockRunnable(context);
			if (r != null) {
				Thread t = new Thread(r);
				// The flags are set before t.start, so the new thread sees the foreground state
				// from its first step.
				LockRunnable.inBackground = false;
				LockRunnable.foreground = true;
				t.start();
			}
		}
	}
}
