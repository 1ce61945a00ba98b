package com.pelsavio.tmmssuite.supporttool.collector.keys;

import com.pelsavio.tmmssuite.supporttool.common.constant.LogTaskConstants;

/**
 * Older names of the task broadcasts' log-type extra; both are LogTaskConstants.EXTRA_LOG_TYPE.
 */
public class SupportToolConstants {
	public static final String extraKey = LogTaskConstants.EXTRA_LOG_TYPE;
	public static final String EXTRA_TYPE = LogTaskConstants.EXTRA_LOG_TYPE;
}
