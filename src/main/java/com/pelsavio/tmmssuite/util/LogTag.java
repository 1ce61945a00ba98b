/*
 * Builds a log tag of "TMMS." plus the simple class name, cut to 23 characters.
 */
package com.pelsavio.tmmssuite.util;

public class LogTag {

	public static String tagFor(Class clz) {
		String tag = "TMMS."+clz.getSimpleName();
		if(tag.length() > 23) {
			tag = tag.substring(0, 23);
		}
		return tag;
	}

	public static String getTag(Class clz) {
		return tagFor(clz);
	}
}
