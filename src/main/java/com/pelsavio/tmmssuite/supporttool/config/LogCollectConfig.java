package com.pelsavio.tmmssuite.supporttool.config;

/**
 * Whether a diagnostic log collection is running, for as long as the process lives. Set when
 * collection is asked for, cleared when it stops (by request or by its time running out).
 */
public class LogCollectConfig {
	private static volatile boolean collecting = false;

	public static void setCollecting(boolean isCollecting) {
		collecting = isCollecting;
	}

	public static boolean isCollecting() {
		return collecting;
	}
}
