/*
 * Config keys shared across the app: an initialised flag defaulting to false, three raw-typed
 * monitor keys built from a name only, and a string key for the clean tool index JSON.
 */
package com.pelsavio.tmmssuite.consumer;

import com.pelsavio.tmmssuite.core.base.ConfigKey;

public interface MonitorKeys {
	public final ConfigKey<Boolean> isAppInited = 
		new ConfigKey<Boolean>("IsAppInited", false); 

	public final ConfigKey phoneMonitor = 
			new ConfigKey("PhoneMonitor"); 

	public final ConfigKey smsMonitor = 
			new ConfigKey("SmsMonitor"); 
	 
	public final ConfigKey browserMonitor = 
			new ConfigKey("BrowserMonitor"); 	
	
	public final ConfigKey<String> cleanToolIndexJson =
			new ConfigKey<String>("CleanToolIndexJson");
}
