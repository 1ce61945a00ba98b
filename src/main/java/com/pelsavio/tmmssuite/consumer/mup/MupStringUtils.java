/*
 * Static string helpers, where listToString returns null for every list.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import java.util.List;

public class MupStringUtils {

	public static void logMessage(String message){
	}

	public static String listToString(List list) {
		return null;
	}
}
