package com.pelsavio.tmmssuite.antispam;

import com.pelsavio.tmmssuite.core.base.ConfigKey;

/**
 * Configuration keys for anti-spam module
 * 
 */
public class AntiSpamKeys {  
	/**
	 * Used as the String fallback name when a contact name is missing or empty.
	 */
	public static final ConfigKey unknownUserKey = new ConfigKey("AntiSpam_UnknownUser");
	public static final ConfigKey unknownNumberKey = new ConfigKey("AntiSpam_UnknownNumber");
	public static final ConfigKey autoReplyKey = new ConfigKey("AntiSpam_AutoReplyString");
	public static final ConfigKey longSmsSupportKey = new ConfigKey("KeyLongSmsSupport", true);
	// The same keys under the names the older anti-spam classes use.
	public static final ConfigKey KeyUnknownUserName = unknownUserKey;
	public static final ConfigKey KeyUnknownNumber = unknownNumberKey;
	public static final ConfigKey KeyAutoReplyString = autoReplyKey;
	public static final ConfigKey KeyLongSmsSupport = longSmsSupportKey;
}
