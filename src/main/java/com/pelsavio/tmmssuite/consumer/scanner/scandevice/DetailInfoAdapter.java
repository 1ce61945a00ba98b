package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;

/**
 * Made by the detail screen in onCreate but given no rows and set on no list; it only keeps the
 * screen it was made for.
 */
class DetailInfoAdapter {
	final Context context;
	final ScanDetailActivity activity;

	DetailInfoAdapter(Context context, ScanDetailActivity activity) {
		this.context = context;
		this.activity = activity;
	}
}
