package com.pelsavio.tmmssuite.cleantool;

import java.io.File;

/**
 * Tells whether the device is rooted: an su binary in one of the usual system folders.
 */
public class RootUtil {
	private static final String[] SU_DIRS = {
			"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/",
			"/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"
	};

	public static boolean isRooted() throws RootCheckException {
		try {
			for (String dir : SU_DIRS) {
				if (new File(dir + "su").exists()) {
					return true;
				}
			}
			return false;
		} catch (SecurityException e) {
			throw new RootCheckException(e);
		}
	}
}
