package com.pelsavio.tmmssuite.consumer;

import com.pelsavio.tmmssuite.core.base.DataKey;

/**
 * Shared keys and constants for the consumer app. KeyIsAppInited starts as false.
 */
public interface MyAppKeys {
	/**
	 * basic on type DataKey and this object is const once through the entire
	 * application
	 */
	public static final DataKey KeyIsAppInited = new DataKey("IsAppInited",
			false);

	public static final int NOTIFICATION_ONGOING = 0x01;

	/**
	 * Intent action string; senders and receivers must use this exact value.
	 */
	public static final String ACTION_APP_INITED = "tmms.intent.action.APP_INITED";

	public static final DataKey KeyPhoneMonitor = new DataKey("PhoneMonitor");

	public static final DataKey KeySmsMonitor = new DataKey("SmsMonitor");
	
	public static final DataKey KeyBrowserMonitor = new DataKey("BrowserMonitor");
	
	public static final DataKey KeyLogcatMonitor = new DataKey("LogcatMonitor");

}
