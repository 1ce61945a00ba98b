/*
 * Holds static scream state: a timestamp that starts at -1 and that resetScreamTime sets to 0,
 * plus one shared SuperKeyResultReceiver instance.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.BroadcastReceiver;

public class ScreamState {
	private static long lastScreamTime = -1;

	public static synchronized void resetScreamTime() {
		lastScreamTime = 0;
	}

	private static BroadcastReceiver screamReceiver = new SuperKeyResultReceiver();

}
