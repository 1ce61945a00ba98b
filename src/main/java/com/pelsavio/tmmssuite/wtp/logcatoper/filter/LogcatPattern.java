/*
 * Holds the substrings, delimiters and package names that LogcatFilter uses to recognise and split
 * logcat lines, along with two regular expressions behind the URL check in IsValidURL. The
 * constants are plain literals matched with contains or split, so changing one changes which lines
 * are recognised.
 */
package com.pelsavio.tmmssuite.wtp.logcatoper.filter;

import java.util.regex.Pattern;

public class LogcatPattern
{
	// Define static params for Filtering
	public static final String FILTER_PATTERN_COMPONENT = "component=";
	public static final String FILTER_PATTERN_S_QUERY = "S.query=";
	public static final String FILTER_PATTERN_CLICK_DEBUG = "LoadListener.java :";
	public static final String FILTER_PATTERN_DAT_HTTP = "dat=http://";
	public static final String FILTER_PATTERN_DAT_HTTPS = "dat=https://";
	public static final String FILTER_PATTERN_START_ACTIVITY = "Starting activity:";
	public static final String FILTER_PATTERN_CMP = "cmp=";
	public static final String FILTER_PATTERN_STARTING_INTENT = "Starting:";
	public static final String FILTER_PATTERN_CLICK_DEBUG_HTTP = "url=http://";
	public static final String FILTER_PATTERN_FIND_CACHE = "find cache";
	public static final String FILTER_PATTERN_HOSTHTTP = "host=http://";

	// Define delimiter for Filtering
	public static final String DELIMIT_SEMICOLON = ";";
	public static final String DELIMIT_BLANK = " ";
	public static final String DELIMIT_SLASH = "/";
	public static final String DELIMIT_COMMA = ",";

	// for UCWEB browser
	public static final String UCWEB_APK_NAME = "com.uc.browser";
	public static final String FILTER_PATTERN_UCWEB = "UCWEB";

	public static final String DELETE_PACKAGE = "android.intent.action.DELETE";

	/**
	 * Matches the whole string: an optional scheme, host characters that may include the CJK range
	 * U+4E00 to U+9FA5, a dot, 2 to 4 letters, then anything; for example "example.com/path"
	 * matches.
	 */
	static Pattern urlPattern = Pattern.compile("(http[s]*\\://)*[a-zA-Z0-9\\-\\.\u4E00-\u9FA5]+\\.[a-zA-Z]{2,4}.*");	// Has Unicode support Domain
	static Pattern ipPattern = Pattern.compile("(http[s]*\\://)*[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}.*");  // IP address

	/**
	 * check valid url
	 *
	 * @param value
	 * @return
	 */
	public static boolean IsValidURL(String value)
	{
		if ((value == null) || value.length() == 0)
			return false;

		if ((urlPattern.matcher(value).matches()) || (ipPattern.matcher(value).matches())) {
			return true;
		} else {
			return false;
		}
	}
}
