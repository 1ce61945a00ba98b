package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Context;

/**
 * The lock loop the receivers start. The loop itself is LockPhone's; the flags the receivers set
 * here are copied into LockPhone's flags when the loop starts and whenever the lock is hidden or
 * ended.
 */
public class LockRunnable extends LockPhone {

	/** True once the lock has been ended or the user went to the background; stops the loop. */
	public static volatile boolean inBackground = false;
	/** False while another Android user is in the foreground. */
	public static volatile boolean foreground = true;
	/** True when the lock comes from a SIM change. */
	public static volatile boolean fromSim = false;
	/** Shows the bug report entry on the lock screen. */
	public static volatile boolean debugEnabled = false;
	/** True while the lock screen is moved away for a phone or emergency call. */
	public static volatile boolean uiHidden = false;

	public LockRunnable(Context context) {
		super(context);
	}

	static void syncFlags() {
		LockPhone.s_canLeave = inBackground;
		LockPhone.s_UserForeground = foreground;
		LockPhone.s_isFromSIMLock = fromSim;
	}

	/**
	 * Called after an unlock: the loop ends and nothing stays hidden.
	 */
	public static void onUnlocked(Context context) {
		inBackground = true;
		uiHidden = false;
		syncFlags();
	}

	@Override
	public void run() {
		syncFlags();
		super.run();
	}
}
