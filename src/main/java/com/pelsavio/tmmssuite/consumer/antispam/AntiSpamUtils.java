package com.pelsavio.tmmssuite.consumer.antispam;

/**
 * Release-type checks for the screens outside this package.
 */
public class AntiSpamUtils {

	/** True for the ISP builds (same answer as GlobalConstraints.isISPVersion). */
	public static boolean isIspVersion() {
		return GlobalConstraints.isISPVersion();
	}
}
